package com.assaabloy.mobilekeys.api.ble.session.connection

import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.DataSink
import com.assaabloy.mobilekeys.api.ble.session.connection.transfer.timeout.TransferTimeout
import com.assaabloy.mobilekeys.api.ble.session.queue.Frame
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannedDevice

/**
 * Hears of a BLE connection session: its data, state, end and time-outs.
 */
interface ConnectionCallback : DataSink {

    fun onSessionChanged(state: SessionState)

    fun onEvent(device: ScannedDevice?, state: SessionState)

    fun onTimeout(timeout: TransferTimeout)

    fun onEotReceived(data: ByteArray)

    override fun handleEvent(frame: Frame) {}

    /** The reader's end-of-transmission message, which the session hands its data sink. */
    override fun sendResponse(response: ByteArray) = onEotReceived(response)
}
