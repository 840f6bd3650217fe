package com.assaabloy.mobilekeys.common.bytes.codec

/** Turns a map into one string (its entries as key=value, joined by '&'), to compare it with what was sent before. */
object ByteCodec {

    enum class Encoder {
        DEFAULT;

        fun encode(value: Any?): String = value.toString()
    }

    @JvmStatic
    fun encodeMap(map: Map<*, *>, encoder: Encoder): String =
        map.entries.joinToString("&") { encoder.encode(it.key) + "=" + encoder.encode(it.value) }
}
