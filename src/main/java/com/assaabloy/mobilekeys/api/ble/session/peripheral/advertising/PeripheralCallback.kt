package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising

import com.assaabloy.mobilekeys.api.ble.session.connection.ConnectionCallback
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannerCallback

/**
 * Hears of the phone's advertising to readers (peripheral mode); gives the session of a reader that connects
 * ([ScannerCallback]) and hears of its state and end ([ConnectionCallback]).
 */
interface PeripheralCallback : ScannerCallback, ConnectionCallback {
    fun onAdvertisingStarted()

    fun onAdvertisingStopped()

    fun onPeripheralConnected()

    /** True when the reader at the address should be served. */
    fun shouldHandle(address: String): Boolean
}
