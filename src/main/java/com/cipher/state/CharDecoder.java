package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class CharDecoder {
    public int index;
    public int offset;
    public int base;

    public static char[] decode(long key, char[] source, int offset) {
        char[] result = source.clone();
        for (int i = 0; i < 4 && i < result.length; i++) {
            result[i] = (char) (result[i] ^ (key >>> (i * 16)) ^ offset);
        }
        return result;
    }

    public static char[] expand(long key, char[] source, int offset) {
        return decode(key, source, offset);
    }
}
