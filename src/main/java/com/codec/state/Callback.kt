package com.codec.state

/** Decoder state used by the obfuscated string decoders. */
class Callback {
    @JvmField var position: Int = 0
}
