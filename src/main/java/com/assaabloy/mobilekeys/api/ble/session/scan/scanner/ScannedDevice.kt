package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.config.ReflectiveDevice

/** A device a scan found, or a reader that connected to the phone's GATT server. */
interface ScannedDevice : Device, ReflectiveDevice {
    val name: String?
}
