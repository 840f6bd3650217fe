package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class CharDecodeState {
    public int index;
    public int shift;
    public char current;
}
