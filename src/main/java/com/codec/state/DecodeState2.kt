package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class DecodeState2 {
    @JvmField var index: Int = 0
    @JvmField var count: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var previous: Char = '\u0000'
}
