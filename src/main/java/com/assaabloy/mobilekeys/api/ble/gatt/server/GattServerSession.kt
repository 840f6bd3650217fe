package com.assaabloy.mobilekeys.api.ble.gatt.server

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattServer
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.gatt.BleTaskController
import com.assaabloy.mobilekeys.api.ble.gatt.GattServerCallback
import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler
import com.assaabloy.mobilekeys.api.ble.protocol.connection.session.AbstractBleSession
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannedDevice
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.assaabloy.mobilekeys.common.channel.BlockingQueueChannel
import com.assaabloy.mobilekeys.common.transport.listener.DataListener
import java.util.UUID
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The GATT server side of the phone as a peripheral. Its start task opens the GATT server with the lock service of
 * each lock service code of the opening record (a characteristic the reader writes its frames to and subscribes to)
 * and advertises the lock services with their opening data; its stop task stops advertising. GattServerCallback feeds
 * it the readers that connect, subscribe, write and disconnect: the session handler gives the BLE session of a reader,
 * the frames the reader writes go into it, and its answers go back as notifications, one frame each time the last
 * one is sent.
 */
abstract class GattServerSession(
    scheduler: Scheduler,
    context: Context,
    sessionHandler: SessionHandler,
    openingRecord: OpeningRecord
) : BleTaskController(scheduler, context, sessionHandler, openingRecord) {

    private var gattServer: BluetoothGattServer? = null
    private var advertising = false
    private val connections = HashMap<BluetoothDevice, Connection>()

    private val advertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) = openingIds.start()
        override fun onStartFailure(errorCode: Int) { advertising = false }
    }

    abstract fun notifyCharacteristic(server: BluetoothGattServer, device: BluetoothDevice,
                                      characteristic: BluetoothGattCharacteristic, bs: ByteArray): Boolean

    /** Opens the GATT server (once) and advertises. */
    override fun canStart(): Boolean {
        val manager = bluetoothManager ?: return false
        if (gattServer == null) {
            val added = Semaphore(0)
            val release = SemaphoreReleaser(added)
            val callback = GattServerCallback(openingTypes, this) { status, service ->
                service?.let { release(status, it) }
            }
            val server = manager.openGattServer(retryCount, callback) ?: return false
            callback.setGattServer(server)
            // a GATT server takes one service at a time: the next is added once the last one is
            for (service in lockServices()) {
                server.addService(service)
                added.tryAcquire(SERVICE_ADDED_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            }
            gattServer = server
        }
        if (advertising) return true
        val advertiser = manager.adapter?.bluetoothLeAdvertiser ?: return false
        advertiser.startAdvertising(SETTINGS, advertiseData(), advertiseCallback)
        advertising = true
        return true
    }

    /** Stops advertising. */
    override val timestamp: Boolean
        get() {
            if (!advertising) return false
            advertising = false
            bluetoothManager?.adapter?.bluetoothLeAdvertiser?.stopAdvertising(advertiseCallback)
            openingIds.stop()
            return true
        }

    /** Stops advertising, ends the readers' sessions and closes the GATT server. */
    override fun getKey() {
        timestamp
        connections.keys.toList().forEach { handleDisconnect(it) }
        gattServer?.close()
        gattServer = null
    }

    /** The MTU the reader negotiated: the session's frames take it. */
    fun onDeviceConnected(device: BluetoothDevice, mtu: Int) {
        connections[device]?.mtu = mtu
        (connections[device]?.session as? AbstractBleSession)?.frameSplitter?.configure(mtu)
    }

    /** A reader connected: it gets a BLE session when the session handler serves it. */
    fun connectToDevice(device: BluetoothDevice) {
        val handler = openingIds
        val reader = ConnectedReader(device)
        if (!handler.accepts(device.address) || !handler.canHandle(reader)) return
        val session = handler.getSession(reader) ?: return
        connections[device] = Connection(reader, session)
        session.setDataListener(DataListener({ frame -> openingTypes.post { send(device, frame) } }, {}))
    }

    /** Sends the session's next frame when one waits, else the session waits for the reader's next message. */
    fun handleConnect(device: BluetoothDevice) {
        val connection = connections[device] ?: return
        if (connection.session.isReady) send(device, connection.session.token) else connection.state(SessionState.RECEIVE)
    }

    /** The reader is gone: its session ends. */
    fun handleDisconnect(device: BluetoothDevice) {
        val connection = connections.remove(device) ?: return
        connection.channel?.close()
        connection.session.finish()
        openingIds.onSessionEvent(connection.reader, connection.state)
        connection.state(SessionState.CLOSED)
    }

    /** The reader subscribed to the characteristic: its session's messages go to the mobile keys, answered back. */
    fun handleSubscribe(device: BluetoothDevice, descriptor: BluetoothGattDescriptor) {
        val connection = connections[device] ?: return
        connection.characteristic = descriptor.characteristic
        if (connection.channel == null) {
            val session = connection.session
            val channel = BlockingQueueChannel({ answer -> (session as AbstractBleSession).send(answer) }, {})
            connection.channel = channel
            session.setCallback(channel)
        }
    }

    /** The reader no longer takes notifications. */
    fun handleUnsubscribe(device: BluetoothDevice) {
        connections[device]?.characteristic = null
    }

    // A frame the reader wrote: into its session.
    private fun receive(device: BluetoothDevice, value: ByteArray) {
        connections[device]?.session?.setToken(value)
    }

    private fun send(device: BluetoothDevice, frame: ByteArray) {
        val connection = connections[device] ?: return
        val characteristic = connection.characteristic ?: return
        val server = gattServer ?: return
        connection.state(SessionState.TRANSMIT)
        notifyCharacteristic(server, device, characteristic, frame)
    }

    // The lock service of each lock service code of the record: its characteristic, under the service's own UUID as
    // the central side looks for it, takes the reader's writes and notifies it (after the reader has written the
    // notification descriptor).
    private fun lockServices(): List<BluetoothGattService> = lockServiceUuids().map { (_, uuids) ->
        val characteristic = BluetoothGattCharacteristic(uuids.manufacturerUuid,
            BluetoothGattCharacteristic.PROPERTY_WRITE or BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE or
                    BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_WRITE)
        characteristic.addDescriptor(BluetoothGattDescriptor(NOTIFICATION_DESCRIPTOR,
            BluetoothGattDescriptor.PERMISSION_READ or BluetoothGattDescriptor.PERMISSION_WRITE))
        BluetoothGattService(uuids.manufacturerUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            addCharacteristic(characteristic)
        }
    }

    // The lock services, each with the lock service code's opening data in the form a reader's advertisement carries
    // it (manufacturer data under the code): an opening settings record (TLV tag 1, length 2) of the record's flags
    // and opening types, and a lock area threshold of 0 dBm, which no signal reaches.
    private fun advertiseData(): AdvertiseData {
        val record = maxRetries
        var flags = record.flags
        record.openingTypes.forEach { flags = flags or it.supportedBitMask() }
        val builder = AdvertiseData.Builder()
        for ((code, uuids) in lockServiceUuids()) {
            builder.addServiceUuid(ParcelUuid(uuids.manufacturerUuid))
            builder.addManufacturerData(code, byteArrayOf(0x12, flags.toByte(), 0))
        }
        return builder.build()
    }

    // The lock service codes of the record with their UUIDs (the manufacturer one is the lock service's).
    private fun lockServiceUuids(): List<Pair<Int, UuidPair>> {
        val uuids = MobileKeysApi.getInstance().readerConnectionController.scanConfiguration.lockServiceCodeUuids()
        return maxRetries.openingIds.mapNotNull { code -> uuids[code]?.let { code to it } }
    }

    /** A reader connected to the server, as the session handler knows it. */
    private class ConnectedReader(private val device: BluetoothDevice) : ScannedDevice {
        override val name: String?
            get() = device.name

        override fun address(): String = device.address
    }

    private inner class Connection(val reader: ConnectedReader, val session: BleSession) {
        var characteristic: BluetoothGattCharacteristic? = null
        var channel: BlockingQueueChannel? = null
        var mtu = 23
        var state = SessionState.CONNECTING
            private set

        fun state(state: SessionState) {
            this.state = state
            openingIds.onSessionState(state)
        }
    }

    companion object {
        private val NOTIFICATION_DESCRIPTOR: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
        private const val SERVICE_ADDED_TIMEOUT_MILLIS = 1000L
        private val SETTINGS: AdvertiseSettings = AdvertiseSettings.Builder().setConnectable(true)
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY).build()

        // The obfuscator's switch; its one caller (GattServerCallback) passes (session, device, written value).
        @JvmStatic
        fun dispatch(args: Array<Any?>, key: Int, offset: Int, mix: Int): Any? {
            (args[0] as GattServerSession).receive(args[1] as BluetoothDevice, args[2] as ByteArray)
            return null
        }
    }
}
