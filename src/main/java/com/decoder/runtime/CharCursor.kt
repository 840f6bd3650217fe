package com.decoder.runtime

/** Decoder state used by the obfuscated string decoders. */
class CharCursor {
    @JvmField var index: Int = 0
    // the cursor's position under the name some decoders read it by
    var position: Int get() = index; set(value) { index = value }
    @JvmField var current: Char = '\u0000'
    @JvmField var shift: Int = 0
}
