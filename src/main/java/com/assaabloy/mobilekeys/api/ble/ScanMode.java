package com.assaabloy.mobilekeys.api.ble;

/**
 * How hard the SDK scans for readers.
 */
public enum ScanMode {
    OPTIMIZE_PERFORMANCE,
    OPTIMIZE_POWER_CONSUMPTION
}
