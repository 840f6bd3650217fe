package com.assaabloy.mobilekeys.api.util;

import java.util.Collection;

/**
 * Argument checks that throw {@link IllegalArgumentException} with the given message.
 */
public final class InputValidator {

    private InputValidator() {
    }

    public static void validateNotNull(Object value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void validateNotEmpty(Collection<?> value, String message) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException(message);
        }
    }
}
