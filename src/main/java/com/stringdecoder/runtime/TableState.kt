package com.stringdecoder.runtime

/** Decoder state of the obfuscated string decoders. */
class TableState {
    @JvmField
    var position: Int = 0
    @JvmField
    var current: Char = '\u0000'
    @JvmField
    var previous: Char = '\u0000'
    @JvmField
    var count: Int = 0
}
