package com.assaabloy.seos.core.util

/** Reads numbers from byte arrays. */
object Bytes {

    /** The big-endian unsigned number in bytes[from, to). */
    fun toInt(bytes: ByteArray, from: Int, to: Int): Int {
        var value = 0
        for (index in from until to) {
            value = (value shl 8) or (bytes[index].toInt() and 0xff)
        }
        return value
    }
}
