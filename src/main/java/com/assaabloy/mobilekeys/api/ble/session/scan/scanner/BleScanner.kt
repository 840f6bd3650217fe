package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

/** A scan for readers. */
interface BleScanner {
    fun startScan()

    fun stopScan()

    /** True once the scan has found a reader to serve, until it stops. */
    fun isActive(): Boolean

    companion object {
        /** Restarts the scan of the scanner `args[0]`. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, negatedToken: Int, hash: Int): Any? {
            val scanner = args[0] as BleScanner
            scanner.stopScan()
            scanner.startScan()
            return null
        }
    }
}
