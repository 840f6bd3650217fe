package com.cipher.support;

/** Decoder state used by the obfuscated string decoders. */
public class PairCursor {
    public int position;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
