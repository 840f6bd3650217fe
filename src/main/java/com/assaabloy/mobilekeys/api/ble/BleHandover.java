package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

/**
 * Base class holding the BluetoothGattCallback used when a BluetoothGatt is handed over to the host application.
 */
public abstract class BleHandover {

    private BluetoothGattCallback bluetoothGattCallback;

    public BleHandover(BluetoothGattCallback bluetoothGattCallback) {
        if (bluetoothGattCallback == null) {
            throw new IllegalArgumentException();
        }
        this.bluetoothGattCallback = bluetoothGattCallback;
    }

    public BluetoothGattCallback getBluetoothGattCallback() {
        return bluetoothGattCallback;
    }

    /**
     * Called with the BluetoothGatt being handed over.
     */
    public abstract void onGattHandover(BluetoothGatt bluetoothGatt);
}
