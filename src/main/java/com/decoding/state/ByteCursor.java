package com.decoding.state;

/** Decoder state of the obfuscated string decoders. */
public class ByteCursor {
    public int position;
    public int index;
    public int pos;
}
