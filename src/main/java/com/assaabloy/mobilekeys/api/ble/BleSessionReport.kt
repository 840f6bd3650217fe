package com.assaabloy.mobilekeys.api.ble

import com.assaabloy.mobilekeys.api.ble.session.EotMessage
import com.assaabloy.mobilekeys.api.ble.session.connection.transfer.timeout.TransferTimeout
import com.assaabloy.seos.access.internal.util.HexUtils

/**
 * The log of one BLE opening session: the fragments sent and received and the session's events.
 */
class BleSessionReport(val action: OpeningTriggerAction) {

    private val entries = ArrayList<String>()

    fun entries(): List<String> = synchronized(entries) { ArrayList(entries) }

    fun logEvent(event: String) {
        synchronized(entries) { entries.add(event) }
    }

    fun sendingFragment(data: ByteArray) = logEvent("> " + HexUtils.toHex(data))

    fun fragmentReceived(data: ByteArray) = logEvent("< " + HexUtils.toHex(data))

    fun onDisconnect(state: SessionState) = logEvent("disconnected in $state")

    fun onTimeout(timeout: TransferTimeout) = logEvent("timed out: $timeout")

    fun onEotReceived(message: EotMessage) = logEvent("end of transmission: ${message.status()}")

    fun onClose() = logEvent("closed")
}
