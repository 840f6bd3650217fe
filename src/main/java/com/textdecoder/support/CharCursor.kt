package com.textdecoder.support

/** Decoder state of the obfuscated string decoders. */
class CharCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var shift: Int = 0
}
