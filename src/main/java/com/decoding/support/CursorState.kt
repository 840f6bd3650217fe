package com.decoding.support

/** Decoder state of the obfuscated string decoders. */
class CursorState {
    @JvmField
    var length: Int = 0
    @JvmField
    var index: Int = 0
}
