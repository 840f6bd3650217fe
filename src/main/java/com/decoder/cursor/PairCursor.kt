package com.decoder.cursor

/** Decoder state used by the obfuscated string decoders. */
class PairCursor {
    @JvmField var position: Int = 0
    @JvmField var first: Int = 0
    @JvmField var second: Int = 0
    @JvmField var firstRow: Int = 0
    @JvmField var firstColumn: Int = 0
    @JvmField var secondRow: Int = 0
    @JvmField var secondColumn: Int = 0
}
