package com.assaabloy.mobilekeys.api.ble.session

import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannedDevice

/** Text of a scanned device for the log. */
object DeviceLog {
    @JvmStatic
    fun describe(device: ScannedDevice?): String = if (device == null) "none" else "${device.name} (${device.address()})"
}
