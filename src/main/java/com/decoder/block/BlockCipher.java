package com.decoder.block;

/** Decoder state used by the obfuscated string decoders. */
public class BlockCipher {
    public int position;
    public int left;
    public int right;

    public static void reverseKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    public static int mix(int value) {
        return (((value >>> 24) + ((value >>> 16) & 0xFF)) ^ ((value >>> 8) & 0xFF)) + (value & 0xFF);
    }
}
