package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.legacy

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.ble.config.ReflectiveDevice
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler
import com.assaabloy.mobilekeys.api.ble.gatt.server.GattServerSession
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralController
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannedDevice
import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor

/**
 * The phone as a peripheral to readers: its GATT server session advertises the lock services of the filter and
 * serves the readers that connect, asking the callback for their sessions. Before Android 13 a notification carries
 * the characteristic's value.
 */
open class LegacyPeripheral(
    protected val executor: ThreadTaskExecutor,
    protected val context: Context,
    protected val callback: PeripheralCallback,
    protected val filter: ScanFilter
) : PeripheralController {

    // The session handler the GATT server session asks about the readers that connect.
    private val handler = object : SessionHandler {
        override fun onSessionState(state: SessionState) = callback.onSessionChanged(state)

        override fun accepts(value: String): Boolean = callback.shouldHandle(value)

        override fun onSessionEvent(device: ReflectiveDevice, state: SessionState) {
            callback.onEvent(device as ScannedDevice, state)
        }

        override fun canHandle(device: ReflectiveDevice): Boolean = callback.shouldConnect(device as ScannedDevice)

        override fun getSession(device: ReflectiveDevice): BleSession? = callback.getSession(device as ScannedDevice)

        override fun start() = callback.onAdvertisingStarted()

        override fun stop() = callback.onAdvertisingStopped()
    }

    private val server: GattServerSession by lazy { createServer(handler, filter) }

    /** The GATT server session, serving with the handler the openings of the record. */
    protected open fun createServer(handler: SessionHandler, record: OpeningRecord): GattServerSession =
        object : GattServerSession(executor, context, handler, record) {
            @Suppress("DEPRECATION")
            override fun notifyCharacteristic(server: BluetoothGattServer, device: BluetoothDevice,
                                              characteristic: BluetoothGattCharacteristic, bs: ByteArray): Boolean {
                characteristic.value = bs
                return server.notifyCharacteristicChanged(device, characteristic, false)
            }
        }

    override fun start() = server.getSerial()

    override fun refresh() = server.getToken()

    override fun reset() = server.getDescription()

    override fun stop() = server.getKey()
}
