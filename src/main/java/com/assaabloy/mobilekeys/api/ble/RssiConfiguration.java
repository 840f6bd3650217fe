package com.assaabloy.mobilekeys.api.ble;

/**
 * The RSSI thresholds a reader advertises for its lock and unlock areas.
 */
public final class RssiConfiguration {

    private final int rssiLockArea;
    private final int rssiUnlockArea;
    private final int rssiLock;
    private final int rssiUnlock;

    public RssiConfiguration(int rssiLockArea, int rssiUnlockArea, int rssiLock, int rssiUnlock) {
        this.rssiLockArea = rssiLockArea;
        this.rssiUnlockArea = rssiUnlockArea;
        this.rssiLock = rssiLock;
        this.rssiUnlock = rssiUnlock;
    }

    /**
     * The advertisement carries one threshold per opening type, in the order of the types' bits in its opening flags
     * (PROXIMITY 0x01, MOTION 0x02, SEAMLESS 0x04, PROXIMITY_ENHANCED 0x08); a type whose threshold is left out gets
     * 0 dBm, which no signal reaches, except PROXIMITY_ENHANCED (-75 dBm).
     *
     * @return the RSSI a reader's filtered signal must reach for an opening of the type
     */
    public int threshold(OpeningType openingType) {
        switch (openingType) {
            case PROXIMITY:
                return rssiLockArea;
            case MOTION:
                return rssiUnlockArea;
            case SEAMLESS:
                return rssiLock;
            default:
                return rssiUnlock;
        }
    }
}
