package com.runtime.cipher;

/** Decoder state of the obfuscated string decoders. */
public class CipherState {
    public int position;
    public char current;
}
