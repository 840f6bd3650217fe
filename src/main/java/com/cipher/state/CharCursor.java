package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class CharCursor {
    public int position;
    public int index;
    public int offset;
    public char current;
}
