package com.decoder.state;

/** Decoder state used by the obfuscated string decoders. */
public class DecodeState {
    public int index;
    public int key;
    public int seed;
    public int position;
    public int count;
    public char current;
    public char previous;
}
