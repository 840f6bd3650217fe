package com.decoder.playfair;

/** Decoder state used by the obfuscated string decoders. */
public class PairCursor {
    public int index;
    public char first;
    public char second;
    public int firstRow;
    public int firstColumn;
    public int secondRow;
    public int secondColumn;
}
