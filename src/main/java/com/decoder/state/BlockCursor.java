package com.decoder.state;

/** Decoder state used by the obfuscated string decoders. */
public class BlockCursor {
    public int index;
}
