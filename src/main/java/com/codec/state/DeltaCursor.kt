package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class DeltaCursor {
    @JvmField var position: Int = 0
    @JvmField var count: Int = 0
    @JvmField var current: Char = '\u0000'
    @JvmField var previous: Char = '\u0000'
}
