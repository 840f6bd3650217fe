package com.decoding.state

/** Decoder state of the obfuscated string decoders. */
class DecodeState2 {
    @JvmField
    var position: Int = 0
    @JvmField
    var currentChar: Char = '\u0000'
    @JvmField
    var previousChar: Char = '\u0000'
    @JvmField
    var count: Int = 0
}
