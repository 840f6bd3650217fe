package com.decoding.support;

/** Decoder state of the obfuscated string decoders. */
public class ByteCursor {
    public int position;
}
