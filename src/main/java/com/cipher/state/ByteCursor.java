package com.cipher.state;

/** Decoder state used by the obfuscated string decoders. */
public class ByteCursor {
    public int position;
    public int index;
    public char firstChar;
    public char secondChar;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
