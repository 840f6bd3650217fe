package com.decoder.state

/** Decoder state used by the obfuscated string decoders. */
class ArrayCursor {
    @JvmField var index: Int = 0
    @JvmField var length: Int = 0
    @JvmField var offset: Int = 0
    @JvmField var size: Int = 0
}
