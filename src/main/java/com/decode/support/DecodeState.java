package com.decode.support;

/** Decoder state used by the obfuscated string decoders. */
public class DecodeState {
    public int pos;
    public int buffered;
}
