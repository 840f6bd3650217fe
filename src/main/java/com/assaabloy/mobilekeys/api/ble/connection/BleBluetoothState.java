package com.assaabloy.mobilekeys.api.ble.connection;

/**
 * A GATT session error raised when the Bluetooth adapter is turned off.
 */
public class BleBluetoothState extends ReflectCallException {

    public BleBluetoothState(String message) {
        super(message);
    }
}
