package com.strings.decoding;

/** Decoder state of the obfuscated string decoders. */
public class CharCursor {
    public int index;
    public int shift;
    public char current;
}
