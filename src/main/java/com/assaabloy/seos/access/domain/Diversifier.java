package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * The key diversifier of a Seos application (tag 0xCF in the selection response).
 */
public final class Diversifier {

    public static final SeosTag TAG = new SeosTag(0xCF);

    private final byte[] value;

    public Diversifier(byte[] value) {
        this.value = value.clone();
    }

    public byte[] value() {
        return value.clone();
    }

    public byte[] tlvEncode() {
        return new FluentOutputStream().write(TAG.tag()).writeLength(value.length).write(value).toByteArray();
    }
}
