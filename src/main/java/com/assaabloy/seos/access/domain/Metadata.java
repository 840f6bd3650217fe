package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

/**
 * The metadata object of an ADF (a mobile key): its content as read from the application.
 */
public class Metadata implements SeosObject {

    public static final SeosTag METADATA_TAG = new SeosTag(0xDF20);

    private final byte[] content;

    Metadata(byte[] content) {
        this.content = ArrayUtils.copy(content);
    }

    @Override
    public SeosTag seosTag() {
        return METADATA_TAG;
    }

    @Override
    public byte[] seosData() {
        return ArrayUtils.copy(content);
    }
}
