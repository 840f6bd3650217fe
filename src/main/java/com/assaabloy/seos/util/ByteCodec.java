package com.assaabloy.seos.util;

/**
 * Bit operations on single bytes, such as the class byte (CLA) of a command APDU.
 */
public final class ByteCodec {

    private static final int CHAINING_BIT = 4;

    private ByteCodec() {
    }

    /**
     * The callers' entry point: selector 0 (the sum of the two keys) gives the class of the command in args[0]
     * (its CLA without the command chaining bit), which stays the same across the commands of one chain.
     */
    public static Object dispatch(Object[] args, int first, int second, int unused) {
        return setBitAt((Byte) args[0], CHAINING_BIT, false);
    }

    public static boolean isBitSet(byte value, int bit) {
        return ((value >> bit) & 1) != 0;
    }

    public static byte setBitAt(byte value, int bit, boolean set) {
        return (byte) (set ? value | (1 << bit) : value & ~(1 << bit));
    }

    /**
     * A CLA with secure messaging indicated by both bits 2 and 3 (ISO/IEC 7816-4: "header authenticated") keeps
     * them; a single one of them is dropped.
     */
    public static byte normalizeFlags(byte value) {
        if (isBitSet(value, 2) != isBitSet(value, 3)) {
            return setBitAt(setBitAt(value, 2, false), 3, false);
        }
        return value;
    }
}
