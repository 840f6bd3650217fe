package com.stringdecoder.runtime

/** Decoder state of the obfuscated string decoders. */
class BlockState {
    @JvmField
    var index: Int = 0
}
