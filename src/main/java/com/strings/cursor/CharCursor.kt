package com.strings.cursor

/** Decoder state of the obfuscated string decoders. */
class CharCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var rotation: Int = 0
}
