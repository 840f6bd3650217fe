package com.strings.decoding

/** Decoder state of the obfuscated string decoders. */
class ByteCursor {
    @JvmField
    var index: Int = 0
}
