package com.cipher.support

/** Decoder state used by the obfuscated string decoders. */
class CharCursor {
    @JvmField var index: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var rotation: Int = 0
}
