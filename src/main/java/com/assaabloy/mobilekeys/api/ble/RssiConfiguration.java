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
}
