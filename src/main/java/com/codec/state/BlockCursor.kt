package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class BlockCursor {
    @JvmField var offset: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic
        fun prepareKeys(keys: IntArray) {
            keys.reverse()
        }

        @JvmStatic
        fun mix(value: Int): Int =
            (((value ushr 24) + ((value ushr 16) and 0xFF)) xor ((value ushr 8) and 0xFF)) + (value and 0xFF)
    }
}
