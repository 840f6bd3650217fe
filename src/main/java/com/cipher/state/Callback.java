package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class Callback {
    public int index;
}
