package com.decoder.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class ArrayCursor {
    public int index;
    public int position;
    public int length;
}
