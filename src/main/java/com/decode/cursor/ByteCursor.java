package com.decode.cursor;

/** Decoder state used by the obfuscated string decoders. */
public class ByteCursor {
    public int index;
}
