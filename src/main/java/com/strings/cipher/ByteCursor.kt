package com.strings.cipher

/** Decoder state of the obfuscated string decoders. */
class ByteCursor {
    @JvmField
    var position: Int = 0
}
