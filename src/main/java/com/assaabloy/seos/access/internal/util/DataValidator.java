package com.assaabloy.seos.access.internal.util;

public final class DataValidator {

    private DataValidator() {
    }

    public static void notNull(Object value, String name) {
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }

    public static void isNull(Object value, String name) {
        if (value != null) {
            throw new IllegalArgumentException(name + " must be null");
        }
    }

    public static void between(int value, int min, int max, String name) {
        if (value < min || value > max) {
            throw new IllegalArgumentException(name + " must be between " + min + " and " + max + ": " + value);
        }
    }
}
