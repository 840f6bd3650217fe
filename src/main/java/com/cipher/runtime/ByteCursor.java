package com.cipher.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class ByteCursor {
    public int M0;
}
