package com.strings.codec;

/** Decoder state of the obfuscated string decoders. */
public class CipherState {
    public int position;
}
