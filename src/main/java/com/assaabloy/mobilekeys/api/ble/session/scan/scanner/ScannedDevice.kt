package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

import com.assaabloy.mobilekeys.api.ble.Device

/** A device a scan found. */
interface ScannedDevice : Device {
    val name: String?
}
