package com.assaabloy.mobilekeys.api.ble.gatt.task;

import android.bluetooth.BluetoothGatt;

import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException;

/**
 * Interface for receiving notifications about GATT connections.
 */
public interface GattConnectionListener {

    /**
     * @param gatt        the GATT connection
     * @param callStatus  the accompanying call status
     */
    void onGattConnected(BluetoothGatt gatt, ReflectCallException callStatus);
}
