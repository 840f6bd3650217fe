package com.assaabloy.seos.access.domain;

import java.util.Arrays;

/**
 * A Seos object identifier, held as its encoded bytes.
 */
public final class Oid {

    private final byte[] bytes;

    public Oid(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    /** @return a copy of the identifier, or null for null */
    public static Oid copyOf(Oid oid) {
        return oid == null ? null : new Oid(oid.bytes);
    }

    public byte[] bytes() {
        return bytes.clone();
    }

    /**
     * @return the identifier as upper-case hexadecimal
     */
    public String value() {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Oid && Arrays.equals(bytes, ((Oid) other).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return value();
    }
}
