package com.runtime.cipher;

/** Decoder state of the obfuscated string decoders. */
public class BlockCipher {
    public int index;
    public int pos;
    public int left;
    public int right;

    /** Reverses the subkeys in place: decryption runs them from the last; a second call restores them. */
    public static void reorderKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    public static void permuteKey(int[] keys) {
        reorderKeys(keys);
    }

    public static void reverseSubkeys(int[] keys) {
        reorderKeys(keys);
    }

    /** Round function of the block cipher over the four bytes of the half block. */
    public static int mix(int half) {
        return (((half >>> 24) + (half >>> 16 & 0xff)) ^ (half >>> 8 & 0xff)) + (half & 0xff);
    }

    public static int roundFunction(int half) {
        return mix(half);
    }
}
