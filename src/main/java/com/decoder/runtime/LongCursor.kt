package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class LongCursor {
    @JvmField var position: Int = 0
}
