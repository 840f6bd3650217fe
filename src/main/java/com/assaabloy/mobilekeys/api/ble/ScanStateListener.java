package com.assaabloy.mobilekeys.api.ble;

/**
 * Told when reader scanning starts and stops.
 */
public interface ScanStateListener {

    void onScanningStarted();

    void onScanningStopped();
}
