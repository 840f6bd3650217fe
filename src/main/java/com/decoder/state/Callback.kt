package com.decoder.state

/** Decoder state used by the obfuscated string decoders. */
class Callback {
    @JvmField var index: Int = 0
}
