package com.decoding.support

/** Decoder state of the obfuscated string decoders. */
class CharDecoder {
    @JvmField
    var index: Int = 0
    @JvmField
    var outputIndex: Int = 0

    companion object {
        // Lays out the encoded chars behind a four-char header made from the key and seed; decoding starts at index 4.
        @JvmStatic
        fun prepare(key: Long, chars: CharArray?, seed: Int): CharArray {
            val length = chars?.size ?: 0
            val decoded = CharArray(length + 4)
            for (i in 0 until 4) {
                decoded[i] = ((key ushr (i * 16)) xor seed.toLong()).toInt().toChar()
            }
            if (chars != null) {
                System.arraycopy(chars, 0, decoded, 4, length)
            }
            return decoded
        }
    }
}
