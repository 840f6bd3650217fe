package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class IndexHolder {
    @JvmField var index: Int = 0
}
