package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class IndexHolder {
    public int index;
    public int position;
}
