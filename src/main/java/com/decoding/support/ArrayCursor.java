package com.decoding.support;

/** Decoder state of the obfuscated string decoders. */
public class ArrayCursor {
    public int length;
    public int index;
}
