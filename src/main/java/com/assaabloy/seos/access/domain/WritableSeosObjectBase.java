package com.assaabloy.seos.access.domain;

/**
 * A writable Seos data object held as its tag and value.
 */
public abstract class WritableSeosObjectBase extends SeosObjectBase implements WritableSeosObject {

    private final boolean writeEmpty;
    private final AmrObjectPriority amrObjectPriority;

    protected WritableSeosObjectBase(SeosTag seosTag, byte[] data, boolean writeEmpty, AmrObjectPriority amrObjectPriority) {
        super(seosTag, data);
        this.writeEmpty = writeEmpty;
        this.amrObjectPriority = amrObjectPriority;
    }

    @Override
    public AmrObjectPriority amrObjectPriority() {
        return amrObjectPriority;
    }

    @Override
    public boolean writeEmpty() {
        return writeEmpty;
    }
}
