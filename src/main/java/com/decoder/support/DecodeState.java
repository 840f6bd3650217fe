package com.decoder.support;

/** Decoder state used by the obfuscated string decoders. */
public class DecodeState {
    public int index;
    public int key;
}
