package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising

/** Advertising to readers (peripheral mode). */
interface PeripheralController {
    fun refresh()

    fun reset()

    fun stop()

    companion object {
        /** Starts the advertising of the controller `args[0]`. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, negatedToken: Int, hash: Int): Any? {
            (args[0] as PeripheralController).refresh()
            return null
        }
    }
}
