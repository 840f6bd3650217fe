package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState {
    public int key;
    public int seed;
    public int index;
}
