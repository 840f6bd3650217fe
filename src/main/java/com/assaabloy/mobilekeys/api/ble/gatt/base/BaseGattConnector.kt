/*
 * Opens the GATT link for the inherited session handler by calling BluetoothDevice.connectGatt
 * with the autoConnect and transport values from the device options. The class is open, so a
 * subclass can use a different connectGatt overload and keep the same constructor wiring.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.base

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.gatt.session.SessionStateListener
import com.assaabloy.mobilekeys.api.ble.protocol.gatt.session.handler.GattSessionHandler as GattConnection
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import java.util.UUID

/**
 * BLE GATT connector with device transport flags specific option.
 * */
open class BaseGattConnector(context: Context,
                             scheduler: Scheduler,
                             uuidMap: Map<UUID, UUID>,
                             listener: SessionStateListener,
                             channel: BleChannel,
                             options: BleChannel.BleDeviceOptions
) :
        GattConnection(context, scheduler, uuidMap, listener, channel, options) {

    override fun connectDevice(device: BluetoothDevice, callback: BluetoothGattCallback): BluetoothGatt? {
        // Here context and options are members inherited from the handler, because the constructor
        // parameters are not declared as properties. A null from connectGatt is returned to the
        // caller unchanged.
        return device.connectGatt(
                context,
                options.autoConnect(),
                callback,
                options.transportFlags()
        )
    }
}
