package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising

/** Advertising to readers and serving those that connect (peripheral mode). */
interface PeripheralController {
    /** Starts advertising once Bluetooth is on. */
    fun start()

    /** Restarts advertising. */
    fun refresh()

    /** Restarts advertising after a session that timed out. */
    fun reset()

    /** Stops advertising and ends the readers' sessions. */
    fun stop()

    companion object {
        /** Starts the controller `args[0]`. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, negatedToken: Int, hash: Int): Any? {
            (args[0] as PeripheralController).start()
            return null
        }
    }
}
