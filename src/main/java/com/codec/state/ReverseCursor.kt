package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class ReverseCursor {
    @JvmField var index: Int = 0
    @JvmField var length: Int = 0
}
