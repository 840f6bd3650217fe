package com.textdecoder.state;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState2 {
    public int position;
    public char current;
    public char previous;
    public int count;
}
