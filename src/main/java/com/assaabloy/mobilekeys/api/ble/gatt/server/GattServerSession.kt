package com.assaabloy.mobilekeys.api.ble.gatt.server

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

/**
 * The GATT server side of a session, fed by GattServerCallback with the connecting, subscribing and
 * disconnecting devices. What the session does with each event is not known from its callers: the bodies are empty.
 */
abstract class GattServerSession(
    scheduler: Scheduler,
    context: Context,
    sessionHandler: SessionHandler,
    openingRecord: OpeningRecord
) {

    abstract fun notifyCharacteristic(server: BluetoothGattServer, device: BluetoothDevice,
                                      characteristic: BluetoothGattCharacteristic, bs: ByteArray): Boolean

    fun onDeviceConnected(device: BluetoothDevice, mtu: Int) {}

    fun connectToDevice(device: BluetoothDevice) {}

    fun handleConnect(device: BluetoothDevice) {}

    fun handleDisconnect(device: BluetoothDevice) {}

    fun handleSubscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {}

    fun handleUnsubscribe(device: BluetoothDevice) {}

    companion object {

        // The obfuscator's switch; its one caller (GattServerCallback) passes (session, device, written value)
        // with keys summing to 1. The member it reaches is not known.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, mix: Int): Any? = null
    }
}
