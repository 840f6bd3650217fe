package com.decoder.cursor

/** Decoder state used by the obfuscated string decoders. */
class ByteCursor {
    @JvmField var position: Int = 0
}
