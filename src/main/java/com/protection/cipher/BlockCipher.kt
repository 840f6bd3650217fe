package com.protection.cipher

/** Decoder state of the obfuscated string decoders. */
class BlockCipher {
    @JvmField
    var index: Int = 0
    @JvmField
    var left: Int = 0
    @JvmField
    var right: Int = 0

    companion object {
        // Reverses the subkeys in place: decryption runs them from the last; a second call restores them.
        @JvmStatic
        fun reverseKeys(keys: IntArray) {
            keys.reverse()
        }

        // Round function of the block cipher over the four bytes of the half block.
        @JvmStatic
        fun roundFunction(half: Int): Int =
            (((half ushr 24) + (half ushr 16 and 0xff)) xor (half ushr 8 and 0xff)) + (half and 0xff)
    }
}
