package com.stringdecoder.runtime

/** Decoder state of the obfuscated string decoders. */
class StreamState {
    @JvmField
    var index: Int = 0
    @JvmField
    var value: Char = '\u0000'
}
