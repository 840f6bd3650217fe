package com.assaabloy.mobilekeys.common.tools

/**
 * Hex text of byte arrays.
 */
object HexUtils {

    @JvmStatic
    fun toHex(bytes: ByteArray?): String =
        bytes?.joinToString("") { String.format("%02X", it.toInt() and 0xff) } ?: ""
}
