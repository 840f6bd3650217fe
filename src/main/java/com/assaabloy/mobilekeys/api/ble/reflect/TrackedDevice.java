package com.assaabloy.mobilekeys.api.ble.reflect;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.api.ble.handshake.state.RssiHistory;

/**
 * A scanned device whose signal strength is tracked.
 */
public interface TrackedDevice extends Device {

    RssiHistory getScanRssiHolder();
}
