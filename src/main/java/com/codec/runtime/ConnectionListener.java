package com.codec.runtime;

/** Decoder state used by the obfuscated string decoders. */
public class ConnectionListener {
    public int index;
    public char value;
}
