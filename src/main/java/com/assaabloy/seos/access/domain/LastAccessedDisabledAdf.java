package com.assaabloy.seos.access.domain;

/**
 * The object naming the disabled ADF that was accessed last.
 */
public final class LastAccessedDisabledAdf {

    public static final SeosTag LAST_ACCESSED_DISABLED_ADF_TAG = new SeosTag(0xDF12);

    private LastAccessedDisabledAdf() {
    }
}
