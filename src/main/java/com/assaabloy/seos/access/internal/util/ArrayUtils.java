package com.assaabloy.seos.access.internal.util;

import java.util.Arrays;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * @return a copy of the array, or null for null
     */
    public static byte[] copy(byte[] array) {
        return array == null ? null : Arrays.copyOf(array, array.length);
    }

    /**
     * @return a copy of the arrays and of each array in them, or null for null
     */
    public static byte[][] copy(byte[][] arrays) {
        if (arrays == null) {
            return null;
        }
        byte[][] copied = new byte[arrays.length][];
        for (int i = 0; i < arrays.length; i++) {
            copied[i] = copy(arrays[i]);
        }
        return copied;
    }
}
