package com.assaabloy.seos.access.internal.util;

public final class BitOperation {

    private BitOperation() {
    }

    public static boolean isBitSet(byte value, int bit) {
        return ((value >> bit) & 1) != 0;
    }

    public static int setBit(int value, int bit, boolean set) {
        return set ? value | (1 << bit) : value & ~(1 << bit);
    }

    public static byte asByte(int value) {
        return (byte) value;
    }
}
