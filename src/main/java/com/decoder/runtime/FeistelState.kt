package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class FeistelState {
    @JvmField var position: Int = 0
    @JvmField var left: Int = 0
    @JvmField var right: Int = 0

    companion object {
        @JvmStatic
        fun flip(keys: IntArray) {
            keys.reverse()
        }

        @JvmStatic
        fun mix(value: Int): Int =
            (((value ushr 24) + ((value ushr 16) and 0xFF)) xor ((value ushr 8) and 0xFF)) + (value and 0xFF)
    }
}
