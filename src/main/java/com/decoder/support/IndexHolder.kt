package com.decoder.support

/** Decoder state used by the obfuscated string decoders. */
class IndexHolder {
    @JvmField var index: Int = 0
}
