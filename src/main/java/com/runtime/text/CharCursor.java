package com.runtime.text;

/** Decoder state of the obfuscated string decoders. */
public class CharCursor {
    public int index;
    public char value;
    public char current;
    public int shift;
    public int rotation;
}
