package com.assaabloy.mobilekeys.api.ble.scanning.engine.core

/**
 * The scan engine a scan controller drives, and the interval after which a scan that could not start is retried.
 */
interface ScanSettings2 {

    fun rescanInterval(): Long

    fun pause()

    fun resume()

    fun halt()

    fun release()
}
