package com.assaabloy.mobilekeys.api.ble.reflect;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry;
import com.assaabloy.mobilekeys.api.ble.handshake.state.RssiHistory;

/**
 * A scanned device whose signal strength is tracked.
 */
public interface TrackedDevice extends Device {

    RssiHistory getScanRssiHolder();

    ServiceEntry getAdvertisementPackage();

    void setAdvertisementPackage(ServiceEntry serviceEntry);

    /**
     * Takes in a new scan of this device: its advertisement and its signal strength.
     */
    default void update(ByteArrayPool result, ServiceEntry serviceEntry, RssiSensitivity sensitivity) {
        setAdvertisementPackage(serviceEntry);
        getScanRssiHolder().addReading(result.code, result.timestamp, sensitivity);
    }
}
