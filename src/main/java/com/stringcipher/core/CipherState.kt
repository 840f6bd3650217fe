package com.stringcipher.core

/** Decoder state of the obfuscated string decoders. */
class CipherState {
    @JvmField
    var index: Int = 0
    @JvmField
    var value: Char = '\u0000'
}
