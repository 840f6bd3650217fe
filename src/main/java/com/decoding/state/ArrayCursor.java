package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class ArrayCursor {
    public int length;
    public int position;
}
