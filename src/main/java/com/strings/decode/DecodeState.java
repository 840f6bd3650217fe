package com.strings.decode;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState {
    public int index;
    public char current;
    public char previous;
    public int count;
}
