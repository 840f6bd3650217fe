package com.support.runtime;

/** Decoder state of the obfuscated string decoders. */
public class IndexHolder {
    public int index;
}
