package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class IndexHolder {
    public int index;
}
