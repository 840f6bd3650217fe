package com.codec.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class DecodeState {
    public int index;
    public int key;
    public int seed;
}
