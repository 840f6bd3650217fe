package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

import com.assaabloy.mobilekeys.api.ble.connection.BleSession

/** Hears of a scan and decides which of the devices it finds to connect to. */
interface ScannerCallback {
    fun onScanStarted()

    fun onScanStopped()

    fun onScanFailed()

    fun shouldConnect(device: ScannedDevice): Boolean

    /** The session for a connection to the device, or null when none may be made. */
    fun getSession(device: ScannedDevice): BleSession?
}
