/*
 * Concrete BLE session that passes every collaborator unchanged to AbstractBleSession and fills in
 * three hooks. Starting the queues drains the reset queue of the session queue manager returned by
 * the base class dispatcher. Incoming events and secure-channel data are ignored.
 */
package com.assaabloy.mobilekeys.api.ble.protocol.connection.session

import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.connection.DataSink
import com.assaabloy.mobilekeys.api.ble.connection.SecureChannel
import com.assaabloy.mobilekeys.api.ble.framing.BleEvent
import com.assaabloy.mobilekeys.api.ble.framing.BleHandler
import com.assaabloy.mobilekeys.api.ble.framing.FrameSplitter
import com.assaabloy.mobilekeys.api.ble.framing.SegmentQueue
import com.assaabloy.mobilekeys.api.ble.session.queue.SessionQueueManager
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

internal class BleSession(
    dataSink: DataSink,
    frameSplitter: FrameSplitter,
    channelProvider: ChannelProvider,
    scheduler: Scheduler,
    bleChannel: BleChannel,
    bleHandler: BleHandler,
    segmentQueue: SegmentQueue,
    sessionQueueManager: SessionQueueManager
) : AbstractBleSession(
    dataSink,
    frameSplitter,
    channelProvider,
    scheduler,
    bleChannel,
    bleHandler,
    segmentQueue,
    sessionQueueManager
) {

    /**
     * The dispatch result is cast to SessionQueueManager, so any other return type fails with a
     * ClassCastException before the drain.
     */
    override fun startQueues() {
        // The queue manager is obtained through the base class dispatcher.
        (AbstractBleSession.dispatch(arrayOf<Any>(this), -375105943, 375105944,
            System.identityHashCode(this)) as SessionQueueManager).drainResetQueue()
    }

    /**
     * Both handlers are empty, so events and secure-channel data that reach this session have no
     * effect.
     */
    override fun onEvent(event: BleEvent) {}
    override fun onSecureData(channel: SecureChannel, data: ByteArray, extra: ByteArray) {}

}
