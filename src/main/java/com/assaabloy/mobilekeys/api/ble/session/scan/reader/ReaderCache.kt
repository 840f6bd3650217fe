package com.assaabloy.mobilekeys.api.ble.session.scan.reader

import com.assaabloy.mobilekeys.api.ble.Reader

/** The readers a scan has seen, strongest first. */
class ReaderCache(private val readers: () -> List<Reader>) {

    fun findReader(address: String): Reader? = readers().firstOrNull { it.address().equals(address, true) }

    companion object {
        /** Returns the readers of the cache `args[0]`. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, token: Int, negatedToken: Int, hash: Int): Any? = (args[0] as ReaderCache).readers()
    }
}
