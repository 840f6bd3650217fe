package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class CharDecoder {
    @JvmField var index: Int = 0
    @JvmField var position: Int = 0
    @JvmField var offset: Int = 0

    companion object {
        @JvmStatic
        fun decode(key: Long, source: CharArray?, offset: Int): CharArray {
            val result = source!!.copyOf()
            for (i in 0 until minOf(4, result.size)) {
                result[i] = (result[i].code.toLong() xor (key ushr (i * 16)) xor offset.toLong()).toInt().toChar()
            }
            return result
        }
    }
}
