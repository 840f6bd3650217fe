package com.assaabloy.mobilekeys.api.ble.protocol.gatt.session.handler

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.gatt.session.GattSessionBase
import com.assaabloy.mobilekeys.api.ble.gatt.session.SessionStateListener
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import java.util.UUID

/**
 * The GATT session with a reader: connects to the device with the device options' auto-connect flag.
 */
open class GattSessionHandler(protected val context: Context,
                              scheduler: Scheduler,
                              uuidMap: Map<UUID, UUID>,
                              listener: SessionStateListener,
                              channel: BleChannel,
                              protected val options: BleChannel.BleDeviceOptions) :
    GattSessionBase(context, scheduler, uuidMap, listener, channel, options) {

    override fun connectDevice(device: BluetoothDevice, callback: BluetoothGattCallback): BluetoothGatt? {
        return device.connectGatt(context, options.autoConnect(), callback)
    }

    // GattSessionBase declares these two abstract; nothing in the tree calls them.
    override fun handleGattEvent(gatt: BluetoothGatt, status: Int) {}

    override fun checkGatt(gatt: BluetoothGatt?): Boolean = false
}
