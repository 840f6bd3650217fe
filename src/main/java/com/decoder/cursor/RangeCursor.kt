package com.decoder.cursor

/** Decoder state used by the obfuscated string decoders. */
class RangeCursor {
    @JvmField var position: Int = 0
    @JvmField var limit: Int = 0
}
