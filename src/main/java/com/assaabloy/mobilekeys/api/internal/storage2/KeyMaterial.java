/*
 * Holds key material as an array of byte arrays plus one byte array, each passed through
 * ArrayUtils.copy when stored and when returned. getData reaches its copy through the static
 * copyData. hasData returns false for a null or empty byte array. Along with getParts, these
 * methods update the two shared static ints.
 */
package com.assaabloy.mobilekeys.api.internal.storage2;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

final class KeyMaterial {
    private static int checkState;
    private static int initState = 1;
    private byte[][] parts = new byte[0][0];
    private byte[] data = new byte[0];

    /**
     * args[0] must be a KeyMaterial, and the result is ArrayUtils.copy of its byte array. (a | b)
     * << 1 minus (a ^ b) here equals initState + 37.
     */
    public static Object copyData(Object[] args, int selector, int selectorOffset, int seed) {
        KeyMaterial material = (KeyMaterial) args[0];
        int state = initState;
        int mixed = ((state | 0x25) << 1) - (state ^ 0x25);
        checkState = mixed % 128;
        byte[] data = ArrayUtils.copy(material.data);
        int current = initState;
        int sum = (current & 0x11) + (current | 0x11);
        checkState = sum % 128;
        return data;
    }

    KeyMaterial(byte[][] parts, byte[] data) {
        this.parts = ArrayUtils.copy(parts);
        this.data = ArrayUtils.copy(data);
    }

    final byte[][] getParts() {
        int state = initState;
        int mixed = ((state | 0x29) << 1) - (state ^ 0x29);
        checkState = mixed % 128;
        if (mixed % 2 != 0) {
            ArrayUtils.copy(this.parts);
            ((Object) null).hashCode();
            throw null;
        }

        byte[][] copied = ArrayUtils.copy(this.parts);
        int current = initState;
        int sum = (current & 0x33) + (current | 0x33);
        checkState = sum % 128;
        if (sum % 2 != 0) {
            throw null;
        }
        return copied;
    }

    final boolean hasData() {
        int state = initState;
        int shifted = state + 109;
        checkState = shifted % 128;
        byte[] data = this.data;
        boolean result = false;
        if (data != null) {
            int sum = (state & 0x5f) + (state | 0x5f);
            int reduced = sum % 128;
            checkState = reduced;
            if (data.length > 0) {
                reduced += 111;
                initState = reduced % 128;
                return reduced % 2 != 0 ? true : result;
            }
        }
        int current = checkState;
        int sum = (current & 0x4f) + (current | 0x4f);
        initState = sum % 128;
        return false;
    }

    final byte[] getData() {
        // The identity hash code of this object is passed as the seed argument.
        return (byte[]) copyData(new Object[]{this}, -737527434, 737527434, System.identityHashCode(this));
    }
}
