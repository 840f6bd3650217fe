package com.decode.cursor;

/** Decoder state used by the obfuscated string decoders. */
public class ArrayCursor {
    public int index;
    public int length;
}
