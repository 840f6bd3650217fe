package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class IndexCursor {
    @JvmField var index: Int = 0
}
