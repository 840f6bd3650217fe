package com.support.runtime

/** Decoder state of the obfuscated string decoders. */
class LoopCounter {
    @JvmField
    var index: Int = 0
}
