package com.strings.decoder;

/** Decoder state of the obfuscated string decoders. */
public class CharDecoder {
    public int index;
    public int offset;

    /** Lays out the encoded chars behind a four-char header made from the key and seed; decoding starts at index 4. */
    public static char[] decode(long key, char[] chars, int seed) {
        int length = chars == null ? 0 : chars.length;
        char[] decoded = new char[length + 4];
        for (int i = 0; i < 4; i++) {
            decoded[i] = (char) ((key >>> (i * 16)) ^ seed);
        }
        if (length > 0) {
            System.arraycopy(chars, 0, decoded, 4, length);
        }
        return decoded;
    }
}
