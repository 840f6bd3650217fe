package com.assaabloy.mobilekeys.api.ble.session

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory
import com.assaabloy.mobilekeys.api.ble.connection.DataSink
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry
import com.assaabloy.mobilekeys.api.ble.gatt.session.GattSessionBase
import com.assaabloy.mobilekeys.api.ble.gatt.session.ReflectiveFactory
import com.assaabloy.mobilekeys.api.ble.gatt.session.SessionStateListener
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeListener
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeState
import com.assaabloy.mobilekeys.api.ble.protocol.connection.session.AbstractBleSession
import com.assaabloy.mobilekeys.api.ble.reflect.ByteArrayPool
import com.assaabloy.mobilekeys.api.ble.reflect.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.reflect.ScanResultCache
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.ble.scan.callback.BleScanner2
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2
import com.assaabloy.mobilekeys.api.ble.session.handshake.protocol.HandshakeProtocol
import com.assaabloy.mobilekeys.api.ble.session.queue.Frame
import com.assaabloy.mobilekeys.api.ble.session.scan.reader.ReaderCache
import com.assaabloy.mobilekeys.api.ble.util.getAllServiceUuids
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor
import com.assaabloy.mobilekeys.api.internal.reader2.ApduTransceiver
import com.assaabloy.mobilekeys.common.channel.BlockingQueueChannel

/**
 * The central role of the BLE scan service: scans for readers and keeps them, ranked by signal, in the reader cache
 * of the reader store. Each time a reader is heard, the scan configuration's opening triggers hear of the readers in
 * range; the reader of the opening they make is connected through a GATT session, whose reader session the mobile
 * keys answer (through the transceiver), one opening at a time.
 */
internal class BleSessionController(
    private val executor: LooperExecutor,
    private val handshakeState: HandshakeState,
    private val handshakeProtocol: HandshakeProtocol,
    private val gattFactory: ReflectiveFactory,
    private val sessionFactory: BleSessionFactory,
    private val transceiver: ApduTransceiver,
    private val listener: ReaderConnectionListener,
    private val readerStore: BleConnectionManager.ValueHolder
) : ScanCallback2, ScanSettings2, HandshakeListener, SessionStateListener {

    private var scanner: BleScanner2? = null
    private var readers: ReaderScanCache? = null
    private var context: Context? = null
    private var configuration: ScanConfiguration? = null
    @Volatile
    private var opening: Opening? = null

    fun startScan(context: Context, configuration: ScanConfiguration) {
        this.context = context
        this.configuration = configuration
        val cache = ReaderScanCache(configuration, executor, this, handshakeState)
        readers = cache
        readerStore.assignPayload(ReaderCache { cache.devices() })
        scanner = BleScanner2(context, executor, this, this).also { it.scheduleRestart() }
        cache.restartCleanup()
    }

    fun scheduleStart() {
        scanner?.scheduleRestart()
    }

    fun stopScan() {
        scanner?.stopScanning()
        readers?.stopCleanup()
        readers?.clear()
        // the triggers hear that no reader is in range any more
        configuration?.rootOpeningTrigger?.onReadersInRange(emptyList())
    }

    /** Stops scanning, then runs the callback. */
    fun setCallback(done: () -> Unit) {
        executor.execute {
            stopScan()
            done()
        }
    }

    fun supportsEnhancedTap(): Boolean = readers?.devices()?.any { it.isEnhancedTapSupported } ?: false

    override fun onRecord(record: ByteArrayPool) {
        readers?.onScanResult(record)
        record.recycle()
    }

    override fun onClose() {}

    override fun onFlush() {}

    override fun onReset() {
        readers?.clear()
    }

    override fun rescanInterval(): Long = RESCAN_INTERVAL_MILLIS

    override fun pause() {
        scanner?.stopScanning()
    }

    override fun resume() {
        scanner?.scheduleRestart()
    }

    override fun halt() {
        stopScan()
    }

    override fun release() {
        stopScan()
        scanner = null
    }

    // a reader heard for the first time
    override fun onConnect(ble: TrackedDevice) = openFromTriggers()

    // a reader heard again
    override fun onDisconnect(ble: TrackedDevice) = openFromTriggers()

    override fun onError(ble: TrackedDevice) {}

    // Unless an opening is in progress, the triggers hear of the readers in range; the opening they make is attempted
    // unless the configuration's predicate refuses it.
    private fun openFromTriggers() {
        val configuration = configuration ?: return
        if (opening != null) return
        val action = configuration.rootOpeningTrigger.onReadersInRange(readers?.devices() ?: emptyList()) ?: return
        val predicate = configuration.attemptBlePredicate()
        if (predicate != null && !predicate.attemptBle(action.reader(), action.openingType())) return
        open(action, configuration)
    }

    // Connects the reader through a GATT session on the reader's lock service (service UUID -> characteristic UUID:
    // both UUIDs of a lock service code are services, each with its characteristic under its own UUID) with a
    // transport framing the reader session's APDUs.
    private fun open(action: OpeningTriggerAction, configuration: ScanConfiguration) {
        val channel = BleTransportConfig(configuration.lockServiceCodeUuids().keys.toList())
        val characteristics = getAllServiceUuids(configuration).associateWith { it }
        val session = ReflectiveFactory.createChannelHandler(context, executor, characteristics, this, channel,
            BleChannel.BleDeviceOptions.REQUEST_PRIORITY) as GattSessionBase
        val transport = sessionFactory.openSession(channel, NO_SINK, executor, transceiver)
        opening = Opening(action, transport)
        if (session.connect(action.reader(), transport, configuration.bleHandover?.bluetoothGattCallback)) {
            listener.onReaderConnectionOpened(action.reader(), action.openingType())
        } else {
            opening = null
        }
    }

    override fun onState(state: SessionState) {
        val opened = opening ?: return
        if (state == SessionState.RECEIVE && !opened.answering) {
            // the reader can send: the reader session's channel takes its messages to the mobile keys and frames
            // their answers back to the reader
            opened.answering = true
            opened.transport.setCallback(BlockingQueueChannel({ answer ->
                opened.answer = answer
                (opened.transport as AbstractBleSession).send(answer)
            }, {}))
        } else if (state.isFinal) {
            opening = null
            val reader = opened.action.reader()
            val answer = opened.answer
            if (answer != null) {
                listener.onReaderConnectionClosed(reader, OpeningResult(OpeningStatus.SUCCESS, answer, opened.action.openingType()))
            } else {
                listener.onReaderConnectionFailed(reader, opened.action.openingType(), OpeningStatus.TIMED_OUT)
            }
        }
    }

    override fun onEvent(device: TrackedDevice, sessionEvent: SessionState) {}

    override fun onStatus(device: TrackedDevice, status: Int): Boolean = true

    override fun onUpdate(device: TrackedDevice, update: SessionState) {}

    /** An opening in progress: its action, its transport and the last answer sent to the reader. */
    private class Opening(val action: OpeningTriggerAction, val transport: BleSession) {
        @Volatile
        var answering = false
        @Volatile
        var answer: ByteArray? = null
    }

    private class ReaderScanCache(
        configuration: ScanConfiguration,
        executor: LooperExecutor,
        listener: HandshakeListener,
        state: HandshakeState
    ) : ScanResultCache<Reader>(configuration, executor, listener, state) {

        override fun createAdvertisement(address: String, parse: ServiceEntry): Reader = LiveReader(address, parse.name, parse)

        override fun snapshot(t: Reader): Reader = (t as LiveReader).snapshot()
    }

    private companion object {
        const val RESCAN_INTERVAL_MILLIS = 10000L

        // the session's queue events need no handling here
        val NO_SINK = object : DataSink {
            override fun sendData(data: ByteArray) {}
            override fun handleEvent(frame: Frame) {}
            override fun receiveData(data: ByteArray) {}
            override fun sendResponse(response: ByteArray) {}
        }
    }
}
