package com.protection.cipher

/** Decoder state of the obfuscated string decoders. */
class PairCursor {
    @JvmField
    var index: Int = 0
    @JvmField
    var first: Char = '\u0000'
    @JvmField
    var second: Char = '\u0000'
    @JvmField
    var firstRow: Int = 0
    @JvmField
    var firstColumn: Int = 0
    @JvmField
    var secondRow: Int = 0
    @JvmField
    var secondColumn: Int = 0
}
