package com.runtime.codec;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState {
    public int length;
    public int index;
}
