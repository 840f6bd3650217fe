package com.assaabloy.seos.access.domain;

/**
 * A keyset of the application, stored under its key number's tag; its data starts with its flags.
 *
 * @param <F> the kind of flags
 */
public abstract class KeysetObject<F extends KeysetFlags> implements WritableSeosObject {

    private final KeyNumber keyNumber;
    private final F keyFlags;

    protected KeysetObject(KeyNumber keyNumber, F keyFlags) {
        this.keyNumber = keyNumber;
        this.keyFlags = keyFlags;
    }

    public KeyNumber getKeyNumber() {
        return keyNumber;
    }

    public F getKeyFlags() {
        return keyFlags;
    }

    @Override
    public SeosTag seosTag() {
        return keyNumber.seosTag();
    }

    @Override
    public byte[] tlvEncode() {
        byte[] data = seosData();
        return new com.assaabloy.seos.access.internal.util.FluentOutputStream().write(seosTag().toBytes())
                .writeLength(data.length).write(data).toByteArray();
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        return AmrObjectPriority.RESERVED_TAGS_PRIORITY;
    }

    @Override
    public boolean writeEmpty() {
        return false;
    }
}
