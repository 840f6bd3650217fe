package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class DecoderState {
    @JvmField var index: Int = 0
}
