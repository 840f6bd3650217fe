package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * Controls the SDK's connections to readers.
 */
public interface ReaderConnectionController {

    ScanConfiguration getScanConfiguration();

    NfcParameters getNfcParameters();
}
