package com.decoder.state

/** Decoder state used by the obfuscated string decoders. */
class ScanRecord2 {
    @JvmField var index: Int = 0
    @JvmField var counter: Int = 0
    @JvmField var currentChar: Char = '\u0000'
    @JvmField var previousChar: Char = '\u0000'
}
