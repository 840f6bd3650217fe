package com.decoder.support;

/** Decoder state used by the obfuscated string decoders. */
public class CharIndex {
    public int index;
}
