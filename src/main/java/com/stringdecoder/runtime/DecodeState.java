package com.stringdecoder.runtime;

/** Decoder state of the obfuscated string decoders. */
public class DecodeState {
    public int handle;
    public int identityRef;
}
