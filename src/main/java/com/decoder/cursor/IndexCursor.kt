package com.decoder.cursor

/** Decoder state used by the obfuscated string decoders. */
class IndexCursor {
    @JvmField var position: Int = 0
}
