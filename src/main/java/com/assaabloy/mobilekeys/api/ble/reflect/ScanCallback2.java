package com.assaabloy.mobilekeys.api.ble.reflect;

/**
 * Callback for providing scan events.
 */
public interface ScanCallback2 {

    /**
     * @param record the scanned record
     */
    void onRecord(ByteArrayPool record);

    void onClose();

    void onFlush();

    void onReset();
}
