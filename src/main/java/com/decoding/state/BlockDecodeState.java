package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class BlockDecodeState {
    public int position;
    public int left;
    public int right;

    /** Reverses the subkeys in place: decryption runs them from the last; a second call restores them. */
    public static void permuteKeys(int[] keys) {
        for (int i = 0, j = keys.length - 1; i < j; i++, j--) {
            int key = keys[i];
            keys[i] = keys[j];
            keys[j] = key;
        }
    }

    /** Round function of the block cipher over the four bytes of the half block. */
    public static int roundInput(int half) {
        return (((half >>> 24) + (half >>> 16 & 0xff)) ^ (half >>> 8 & 0xff)) + (half & 0xff);
    }
}
