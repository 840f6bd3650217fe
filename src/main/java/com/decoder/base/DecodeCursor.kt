package com.decoder.base

/** Decoder state used by the obfuscated string decoders. */
class DecodeCursor {
    @JvmField var index: Int = 0
    @JvmField var length: Int = 0
}
