package com.text.cipher

/** Decoder state of the obfuscated string decoders. */
class DecoderState {
    @JvmField
    var key: Int = 0
    @JvmField
    var index: Int = 0
}
