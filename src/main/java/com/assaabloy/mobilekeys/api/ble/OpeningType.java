package com.assaabloy.mobilekeys.api.ble;

/**
 * The ways a reader can be opened; a reader's advertisement flags say which it supports.
 */
public enum OpeningType {
    PROXIMITY(0x01),
    MOTION(0x02),
    SEAMLESS(0x04),
    PROXIMITY_ENHANCED(0x08);

    private final int supportedBitMask;

    OpeningType(int supportedBitMask) {
        this.supportedBitMask = supportedBitMask;
    }

    /**
     * @return the bit of the advertisement flags that says a reader supports this opening type
     */
    public int supportedBitMask() {
        return supportedBitMask;
    }
}
