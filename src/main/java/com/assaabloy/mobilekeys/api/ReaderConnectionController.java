package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/**
 * Controls the SDK's connections to readers.
 */
public interface ReaderConnectionController {

    ScanConfiguration getScanConfiguration();
}
