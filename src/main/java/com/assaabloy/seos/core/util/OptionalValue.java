package com.assaabloy.seos.core.util;

// A value that may be absent (the optional unique-input tag of an AKE keyset command)
public final class OptionalValue<T> {

    private final T value;

    private OptionalValue(T value) {
        this.value = value;
    }

    public boolean isPresent() {
        return value != null;
    }

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        switch (first + second) {
            case 1:
                return new OptionalValue<>(args[0]);
            case 2:
                return new OptionalValue<>(null);
            default:
                return ((OptionalValue<?>) args[0]).value;
        }
    }
}
