package com.decoder.state;

/** Decoder state used by the obfuscated string decoders. */
public class IndexHolder {
    public int index;
    public int value;
    public char current;
    public int shift;
}
