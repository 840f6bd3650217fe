package com.runtime.counter;

/** Decoder state of the obfuscated string decoders. */
public class PositionCounter {
    public int position;
}
