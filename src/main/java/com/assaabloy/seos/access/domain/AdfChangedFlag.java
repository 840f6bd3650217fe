package com.assaabloy.seos.access.domain;

/**
 * The flag the application sets when an ADF was changed.
 */
public final class AdfChangedFlag {

    public static final SeosTag ADF_CHANGED_FLAG = new SeosTag(0xDF11);

    private AdfChangedFlag() {
    }
}
