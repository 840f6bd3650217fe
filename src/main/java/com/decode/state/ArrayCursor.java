package com.decode.state;

/** Decoder state used by the obfuscated string decoders. */
public class ArrayCursor {
    public int position;
    public int length;
}
