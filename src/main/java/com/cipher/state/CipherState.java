package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class CipherState {
    public int index;
    public char current;
}
