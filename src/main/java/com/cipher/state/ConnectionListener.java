package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class ConnectionListener {
    public int index;
    public int position;
    public char keyChar;
    public char value;
}
