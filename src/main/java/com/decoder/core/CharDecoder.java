package com.decoder.core;

/** Decoder state used by the obfuscated string decoders. */
public class CharDecoder {
    public int position;
    public int offset;

    public static char[] decode(long key, char[] source, int offset) {
        char[] result = source.clone();
        for (int i = 0; i < 4 && i < result.length; i++) {
            result[i] = (char) (result[i] ^ (key >>> (i * 16)) ^ offset);
        }
        return result;
    }
}
