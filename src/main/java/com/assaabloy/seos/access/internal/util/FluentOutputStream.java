package com.assaabloy.seos.access.internal.util;

import java.io.ByteArrayOutputStream;

/**
 * A byte buffer whose writes can be chained.
 */
public final class FluentOutputStream {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public FluentOutputStream write(byte[] bytes) {
        out.write(bytes, 0, bytes.length);
        return this;
    }

    public FluentOutputStream write(int b) {
        out.write(b);
        return this;
    }

    /**
     * Writes a BER-TLV length: one byte below 0x80, else 0x81 or 0x82 and the length bytes.
     */
    public FluentOutputStream writeLength(int length) {
        if (length > 0xFF) {
            out.write(0x82);
            out.write(length >> 8);
        } else if (length > 0x7F) {
            out.write(0x81);
        }
        out.write(length);
        return this;
    }

    public int size() {
        return out.size();
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
