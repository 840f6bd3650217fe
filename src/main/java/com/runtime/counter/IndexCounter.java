package com.runtime.counter;

/** Decoder state of the obfuscated string decoders. */
public class IndexCounter {
    public int index;
}
