package com.runtime.codec;

/** Decoder state of the obfuscated string decoders. */
public class ArrayCursor {
    public int key;
    public int index;
}
