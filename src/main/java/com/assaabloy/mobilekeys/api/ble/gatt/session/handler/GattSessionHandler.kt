package com.assaabloy.mobilekeys.api.ble.gatt.session.handler

import android.bluetooth.BluetoothGatt
import com.assaabloy.mobilekeys.api.ble.gatt.session.GattSession

/**
 * Handles the GATT client events of a session, run on the session's scheduler.
 */
interface GattSessionHandler : GattSession {

    fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int)

    fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)

    fun onCharacteristicWrite(gatt: BluetoothGatt)

    fun onMtuChanged(gatt: BluetoothGatt, status: Int)

    fun onNotificationReceived(gatt: BluetoothGatt, data: ByteArray)

    fun onDescriptorWrite(gatt: BluetoothGatt)
}
