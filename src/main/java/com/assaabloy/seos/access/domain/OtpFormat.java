package com.assaabloy.seos.access.domain;

/**
 * The form of an OTP value: a raw HMAC hash, or a number of decimal digits.
 */
public final class OtpFormat {

    public enum Type {
        RAW,
        DIGITS
    }

    private final Type type;
    private final int length;

    private OtpFormat(Type type, int length) {
        this.type = type;
        this.length = length;
    }

    public static OtpFormat rawHash() {
        return new OtpFormat(Type.RAW, 20);
    }

    public static OtpFormat formatted(int digits) {
        return new OtpFormat(Type.DIGITS, digits);
    }

    public Type type() {
        return type;
    }

    @Override
    public String toString() {
        return type + "(" + length + ")";
    }
}
