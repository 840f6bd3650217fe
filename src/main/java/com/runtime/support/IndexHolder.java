package com.runtime.support;

/** Decoder state of the obfuscated string decoders. */
public class IndexHolder {
    public int index;
}
