package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

/**
 * Settings of the scan for readers: filter, platform scan settings, timeout and cleanup interval.
 */
public final class ReaderScanningParams {

    private final ScanFilter.Builder scanFilterBuilder;
    private final ScanSettings scanSettings;
    private final long scanTimeout;
    private final long scanCleanupInterval;

    public ReaderScanningParams(ScanFilter.Builder scanFilterBuilder, ScanSettings scanSettings, long scanTimeout,
                                long scanCleanupInterval) {
        this.scanFilterBuilder = scanFilterBuilder;
        this.scanSettings = scanSettings;
        this.scanTimeout = scanTimeout;
        this.scanCleanupInterval = scanCleanupInterval;
    }

    public ScanFilter.Builder getScanFilterBuilder() {
        return scanFilterBuilder;
    }

    public ScanSettings getScanSettings() {
        return scanSettings;
    }

    public long getScanTimeout() {
        return scanTimeout;
    }

    public long getScanCleanupInterval() {
        return scanCleanupInterval;
    }
}
