package com.cipher.grid;

/** Decoder state used by the obfuscated string decoders. */
public class PairCursor {
    public int position;
    public char first;
    public char second;
    public int rowA;
    public int colA;
    public int rowB;
    public int colB;
}
