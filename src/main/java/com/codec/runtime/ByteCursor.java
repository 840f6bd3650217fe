package com.codec.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class ByteCursor {
    public int position;
}
