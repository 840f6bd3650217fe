package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising

/** Hears of the phone's advertising to readers (peripheral mode). */
interface PeripheralCallback {
    fun onAdvertisingStarted()

    fun onAdvertisingStopped()

    fun onPeripheralConnected()

    /** True when the reader at the address should be served. */
    fun shouldHandle(address: String): Boolean
}
