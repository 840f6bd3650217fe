package com.decode.state;

/** Decoder state used by the obfuscated string decoders. */
public class DecodeState2 {
    public int index;
    public int count;
    public char current;
    public char previous;
}
