package com.decode.buffer;

/** Decoder state used by the obfuscated string decoders. */
public class IndexHolder {
    public int value;
}
