package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * A Seos data object read or written as it is: its tag and its value.
 */
public class DataObject implements SeosObject {

    /** Which objects a {@link SeosInputStream} accepts. */
    public enum Verifier {
        AllowEverything
    }

    private final SeosTag seosTag;
    private final byte[] data;

    public DataObject(SeosTag seosTag, byte[] data) {
        this.seosTag = seosTag;
        this.data = ArrayUtils.copy(data);
    }

    @Override
    public SeosTag seosTag() {
        return seosTag;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(data);
    }
}
