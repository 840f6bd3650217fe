package com.strings.runtime;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState {
    public int key;
    public int state;
}
