/*
 * Replaces only the connection step of BaseGattConnector, so the GATT link also gets the device
 * options' PHY preference besides autoConnect and transport. All other session handling comes
 * unchanged from the base class.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.connect

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.gatt.session.SessionStateListener
import com.assaabloy.mobilekeys.api.ble.gatt.base.BaseGattConnector
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import java.util.UUID

/**
 * BLE GATT connector that also passes the device's physical layer flags.
 * */
class GattConnector(context: Context,
                    scheduler: Scheduler,
                    uuidMap: Map<UUID, UUID>,
                    listener: SessionStateListener,
                    channel: BleChannel,
                    options: BleChannel.BleDeviceOptions) :
    BaseGattConnector(context, scheduler, uuidMap, listener, channel, options) {

    override fun connectDevice(device: BluetoothDevice, callback: BluetoothGattCallback): BluetoothGatt? {
        // Calls the five-argument connectGatt overload, which takes the preferred PHY and exists
        // from Android API level 26. The base class calls the four-argument transport form, which
        // exists from API level 23.
        return device.connectGatt(
                context,
                options.autoConnect(),
                callback,
                options.transportFlags(),
                options.physicalFlags()
        )
    }
}
