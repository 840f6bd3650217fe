package com.cipher.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class KeyStreamState {
    public int index;
    public char current;
}
