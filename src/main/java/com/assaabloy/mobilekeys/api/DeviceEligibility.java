package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.Set;

/**
 * What this device supports for opening: NFC, the BLE opening types, and the RSSI sensitivity to use.
 */
public interface DeviceEligibility {

    RssiSensitivity recommendedRssiSensitivity();

    Set<OpeningType> verifiedBleOpeningTypes();

    boolean nfcVerified();

    boolean bleVerified();

    boolean supportsTwistAndGo();

    boolean supportsTap();

    boolean supportsSeamless();
}
