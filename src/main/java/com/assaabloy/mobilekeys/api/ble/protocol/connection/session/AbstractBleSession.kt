package com.assaabloy.mobilekeys.api.ble.protocol.connection.session

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.connection.DataSink
import com.assaabloy.mobilekeys.api.ble.connection.SecureChannel
import com.assaabloy.mobilekeys.api.ble.framing.BleEvent
import com.assaabloy.mobilekeys.api.ble.framing.BleHandler
import com.assaabloy.mobilekeys.api.ble.framing.FrameSplitter
import com.assaabloy.mobilekeys.api.ble.framing.SegmentQueue
import com.assaabloy.mobilekeys.api.ble.session.connection.ConnectionCallback
import com.assaabloy.mobilekeys.api.ble.session.connection.transfer.timeout.TransferTimeout
import com.assaabloy.mobilekeys.api.ble.session.queue.Frame
import com.assaabloy.mobilekeys.api.ble.session.queue.SessionQueueManager
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.assaabloy.mobilekeys.common.channel.BlockingQueueChannel
import com.assaabloy.mobilekeys.common.transport.listener.DataListener
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * A BLE session over a GATT connection: frames that come in ([setToken]) are joined into messages for the
 * session's channel, and messages sent ([send]) go out split into frames through the data listener.
 */
internal abstract class AbstractBleSession(
    private val dataSink: DataSink,
    internal val frameSplitter: FrameSplitter,
    private val channelProvider: ChannelProvider,
    private val scheduler: Scheduler,
    private val bleChannel: BleChannel,
    private val bleHandler: BleHandler,
    private val segmentQueue: SegmentQueue,
    private val sessionQueueManager: SessionQueueManager
) : BleSession {

    private var queueChannel: BlockingQueueChannel? = null
    private var dataListener: DataListener? = null
    private var key: ByteArray? = null
    private var token: ByteArray? = null
    private var state = 0
    private var endOfTransmission = false
    private val outgoing = ConcurrentLinkedQueue<ByteArray>()

    init {
        // the session's queues hand their frames (open, reset, close, error) to the data sink on the scheduler
        sessionQueueManager.initQueues(scheduler, object : SessionQueueManager.TimedConsumer<Frame> {
            override fun accept(value: Frame, delay: Long) = dataSink.handleEvent(value)
        }, 0L, 0L, 0L, 0L)
    }

    abstract fun startQueues()

    abstract fun onEvent(event: BleEvent)

    abstract fun onSecureData(channel: SecureChannel, data: ByteArray, extra: ByteArray)

    override fun setCallback(queueChannel: BlockingQueueChannel) {
        this.queueChannel = queueChannel
        startQueues()
        channelProvider.channel?.attach(queueChannel)
    }

    override fun setKey(key: ByteArray) {
        this.key = key
    }

    /** A frame waits to go out after the one being written. */
    override fun isReady(): Boolean = outgoing.isNotEmpty()

    override fun setState(state: Int) {
        this.state = state
    }

    // The GATT session calls this before each frame it takes in: a message in progress stays (the segment queue
    // starts a new message on a FIRST or SINGLE frame).
    override fun reset() {
    }

    /** Takes in one frame from the reader. */
    override fun setToken(token: ByteArray) {
        this.token = token
        val event = frameSplitter.parseFrame(token)
        onEvent(event)
        segmentQueue.add(event)?.let {
            // a message shorter than a command APDU's header is the reader's end of transmission: its status goes to
            // the data sink, and the channel takes it as the end of the reader's messages
            if (it.size < 4) { endOfTransmission = true; dataSink.sendResponse(it) }
            queueChannel?.enqueue(it)
        }
    }

    /** The next frame to write to the reader. */
    override fun getToken(): ByteArray? = outgoing.poll()

    /** The reader is gone: without its end of transmission, the transfer timed out. */
    override fun finish() {
        if (!endOfTransmission) (dataSink as? ConnectionCallback)?.onTimeout(TransferTimeout())
        segmentQueue.clear()
        dataListener?.onClose?.invoke()
        dataListener = null
    }

    override fun isPairedWith(device: Device): Boolean = true

    override fun setDataListener(listener: DataListener) {
        dataListener = listener
    }

    /** Sends a message to the reader, one frame at a time: the first now, each next one when the last is written. */
    fun send(message: ByteArray) {
        for (event in frameSplitter.split(message)) {
            val header = (event.frameType.ordinal shl 5) or (event.counter and 31)
            outgoing.add(byteArrayOf(header.toByte()) + event.content)
        }
        outgoing.poll()?.let { dataListener?.onData?.invoke(it) }
    }

    companion object {
        /** Returns the session queue manager of the session `args[0]`. */
        @JvmStatic
        fun dispatch(args: Array<Any>, token: Int, negatedToken: Int, hash: Int): Any =
            (args[0] as AbstractBleSession).sessionQueueManager
    }
}
