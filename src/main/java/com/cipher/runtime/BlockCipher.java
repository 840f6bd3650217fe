package com.cipher.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class BlockCipher {
    public int M0;
    public int R0;
    public int R1;

    public static void swapKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    public static int feistel(int value) {
        return (((value >>> 24) + ((value >>> 16) & 0xFF)) ^ ((value >>> 8) & 0xFF)) + (value & 0xFF);
    }
}
