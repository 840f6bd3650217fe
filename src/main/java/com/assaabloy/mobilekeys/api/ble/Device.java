package com.assaabloy.mobilekeys.api.ble;

/**
 * A Bluetooth device known by its address.
 */
public interface Device {

    String address();
}
