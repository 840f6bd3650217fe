package com.codec.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class CipherState {
    public int index;
    public int left;
    public int right;

    public static void transformKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    public static int roundFunction(int value) {
        return (((value >>> 24) + ((value >>> 16) & 0xFF)) ^ ((value >>> 8) & 0xFF)) + (value & 0xFF);
    }
}
