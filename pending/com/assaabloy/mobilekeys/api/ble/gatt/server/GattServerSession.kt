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
 * The GATT server side of a session: keeps track of the connected devices, their MTU and which of them
 * subscribed to notifications.
 */
abstract class GattServerSession(
    protected val scheduler: Scheduler,
    protected val context: Context,
    protected val sessionHandler: SessionHandler,
    protected val openingRecord: OpeningRecord
) {
    private val connectedDevices = mutableSetOf<BluetoothDevice>()
    private val subscribedDevices = mutableSetOf<BluetoothDevice>()
    private val mtus = mutableMapOf<BluetoothDevice, Int>()

    abstract fun notifyCharacteristic(server: BluetoothGattServer, device: BluetoothDevice,
                                      characteristic: BluetoothGattCharacteristic, bs: ByteArray): Boolean

    fun onDeviceConnected(device: BluetoothDevice, mtu: Int) {
        mtus[device] = mtu
    }

    fun connectToDevice(device: BluetoothDevice) {
        connectedDevices.add(device)
    }

    fun handleConnect(device: BluetoothDevice) {
        connectedDevices.add(device)
    }

    fun handleDisconnect(device: BluetoothDevice) {
        connectedDevices.remove(device)
        subscribedDevices.remove(device)
        mtus.remove(device)
    }

    fun handleSubscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
        subscribedDevices.add(device)
    }

    fun handleUnsubscribe(device: BluetoothDevice) {
        subscribedDevices.remove(device)
    }

    companion object {

        // The obfuscator's switch: the sum of the two keys picks the member; 1 takes a characteristic write.
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, mix: Int): Any? {
            if (key + offset == 1) {
                (args[0] as GattServerSession).connectToDevice(args[1] as BluetoothDevice)
            }
            return null
        }
    }
}
