package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class BlockState {
    @JvmField var index: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic
        fun reorderKeys(keys: IntArray) {
            keys.reverse()
        }

        @JvmStatic
        fun roundFunction(value: Int): Int =
            (((value ushr 24) + ((value ushr 16) and 0xFF)) xor ((value ushr 8) and 0xFF)) + (value and 0xFF)
    }
}
