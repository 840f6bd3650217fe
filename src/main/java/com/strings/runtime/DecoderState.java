package com.strings.runtime;

/** Decoder state of the obfuscated string decoders. */
public class DecoderState {
    public int index;
    public char current;
    public int rotation;
}
