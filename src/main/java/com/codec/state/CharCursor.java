package com.codec.state;

/** Decoder state used by the obfuscated string decoders. */
public class CharCursor {
    public int index;
    public char current;
    public int rotation;
}
