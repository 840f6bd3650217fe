package com.guard.runtime;

/** Decoder state of the obfuscated string decoders. */
public class CharCursor {
    public int index;
    public char value;
    public int shift;
}
