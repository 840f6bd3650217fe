package com.decoder.state;

/** Decoder state used by the obfuscated string decoders. */
public class CharDecodeState {
    public int index;
    public char value;
}
