package com.runtime.support;

/** Decoder state of the obfuscated string decoders. */
public class Callback {
    public int index;
}
