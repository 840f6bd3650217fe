package com.cipher.util

/** Decoder state used by the obfuscated string decoders. */
class ByteCursor {
    @JvmField var position: Int = 0
}
