package com.decoder.state;

/** Decoder state used by the obfuscated string decoders. */
public class ByteCursor {
    public int index;
    public int position;
}
