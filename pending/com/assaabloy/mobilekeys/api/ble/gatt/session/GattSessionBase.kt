package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import java.util.UUID

abstract class GattSessionBase(
    private val context: Context,
    private val scheduler: Scheduler,
    private val uuidMap: Map<UUID, UUID>,
    private val delegate: GattSessionDelegate,
    private val connectionSettings: BleChannel,
    private val connector: BleChannel.BleDeviceOptions,
    private val logger: Log4KeysLogger,
) : GattConnectionListener {

    private var gatt: BluetoothGatt? = null

    private var session: BleSession? = null

    private var trackedDevice: TrackedDevice? = null

    private var gattCallback: BluetoothGattCallback? = null

    private var characteristic: BluetoothGattCharacteristic? = null

    private var activeUuid: UUID? = null

    private var bluetoothStateReceiver: BluetoothStateChangeReceiver? = null

    private var active = false

    private var retryCount = 0

    private var sessionState: SessionState? = null

    companion object {
        private lateinit var stringBytes: ByteArray
        private var stringOffset = 0
        private lateinit var charTable: CharArray
        private var charKey = 0L
        private var decodeIndex = 0
        private var decodeStep = 0
        private var callIndex = 0
        private var cacheKey = 0
        private val descriptorUuid: UUID
        private val maxAttempts: Int

        init {
            initStatics()
            decodeIndex = 0
            decodeStep = 1
            callIndex = 0
            cacheKey = 1
            initCharTable()
            // The UUID is kept encoded and decoded once at class load.
            val c1: Char = (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar()
            val i = ExpandableListView.getPackedPositionGroup(0L) + 36
            val i1 = 2177 - (ViewConfiguration.getScrollBarSize() shr 8)
            val os = arrayOfNulls<Any>(1)
            decodeString(c1, i, i1, os)
            descriptorUuid = UUID.fromString((os[0] as String).intern())
            maxAttempts = 3
            val i2 = callIndex + 47
            cacheKey = i2 % 128
            if (i2 % 2 == 0) {
                throw NullPointerException()
            }
        }
    }
}
