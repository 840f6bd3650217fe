package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.common.tools.HexUtils
import java.util.UUID
import kotlin.math.sign

internal abstract class GattSessionBase(
    private val context: Context
) : GattConnectionListener {
    private val logger: Log4KeysLogger
    private var sessionState = SessionState.NONE
    private var gatt: BluetoothGatt? = null
    var connected = false
        private set
    private var characteristic: BluetoothGattCharacteristic? = null
    private var retryCount = 0
    private var stateReceiver: BluetoothStateChangeReceiver? = null
    private var adapterHelper: BleSession? = null
    private var connectionState: TrackedDevice? = null
    private val uuidMap: Map<UUID, UUID?>

    /**
     * the device uuid for the TO service for this session.
     */
    private var serviceUuid: UUID? = null
    private val callbackRouter: SessionStateListener

    override fun onMtuChanged(gatt: BluetoothGatt, status: Int) {
        onMtuUpdated(status)
        if (sessionState != SessionState.REQUESTING_MTU_UPDATE) {
            val minVolume = AudioTrack.getMinVolume()
            val os = arrayOfNulls<Any>(1)
            decodeString(
                minVolume.sign.toInt().toChar(),
                36 - KeyEvent.getDeadChar(0, 0),
                1628 - Color.green(0),
                os
            )
            logger.warn((os[0] as String).intern())
        } else {
            setState(SessionState.MTU_UPDATED)
            // subscribes to notifications on the session's characteristic
            getRemoteDevice2(arrayOf<Any?>(this, gatt), 1360753649, -1360753648, System.identityHashCode(this))
        }
        connected = true
    }

    override fun onNotificationReceived(gatt: BluetoothGatt, data: ByteArray) {
        if (!isSameDevice(gatt)) {
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (56894 - KeyEvent.normalizeMetaState(0)).toChar(),
                44 - ViewConfiguration.getGlobalActionKeyTimeout().sign,
                ViewConfiguration.getGlobalActionKeyTimeout().sign + 1663,
                os
            )
            val os1 = arrayOfNulls<Any>(1)
            decodeString(
                Color.alpha(0).toChar(),
                10 - TextUtils.indexOf("", '0'),
                (ViewConfiguration.getTapTimeout() shr 16) + 1707,
                os1
            )
            logger.warn((os[0] as String).intern() + HexUtils.toHex(data) + (os1[0] as String).intern())
            return
        }
        val helper: BleSession? = adapterHelper
        if (helper != null) {
            helper.reset()
            val os = arrayOfNulls<Any>(1)
            decodeString(
                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                32 - TextUtils.getCapsMode("", 0, 0),
                1749 - KeyEvent.keyCodeFromString(""),
                os
            )
            logger.debug((os[0] as String).intern(), HexUtils.toHex(data))
            helper.setToken(data)
            receiveData(gatt)
        } else {
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (TextUtils.getOffsetAfter("", 0) + 12067).toChar(),
                (ViewConfiguration.getWindowTouchSlop() shr 8) + 31,
                1718 - TextUtils.indexOf("", "", 0),
                os
            )
            logger.warn((os[0] as String).intern())
        }
    }

    override fun onServicesDiscovered(gatt: BluetoothGatt) {
        receiveData(gatt)
    }

    private fun receiveData(gatt: BluetoothGatt) {
        val ahh = adapterHelper
        if (ahh != null) {
            if (ahh.isReady) {
                writeBytes(gatt, ahh.token!!)
            } else {
                setState(SessionState.RECEIVE)
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    View.combineMeasuredStates(0, 0).toChar(),
                    TextUtils.indexOf("", "", 0, 0) + 47,
                    (Process.myPid() shr 22) + 1809,
                    os
                )
                logger.debug((os[0] as String).intern())
            }
        } else {
            val os = arrayOfNulls<Any>(1)
            decodeString(
                (6911 - TextUtils.getCapsMode("", 0, 0)).toChar(),
                28 - TextUtils.getOffsetBefore("", 0),
                TypedValue.complexToFloat(0).sign.toInt() + 1781,
                os
            )
            logger.warn((os[0] as String).intern())
        }
    }

    private fun requireServiceUuid(): UUID {
        return serviceUuid!!
    }

    /**
     * The characteristic UUID mapped to this session's service UUID.
     */
    private fun notifyCharacteristicUuid(): UUID {
        return uuidMap[serviceUuid]!!
    }

    /**
     * Checks if the incoming MAC address matches the device being tracked
     *
     * @param gatt BluetoothGatt object.
     * @return boolean if the mac address is that of the same device
     */
    private fun isSameDevice(gatt: BluetoothGatt): Boolean {
        return gatt.device.address == connectionState?.address()
    }

    /**
     * Logs the transition, stores the new session state and forwards it to the listener.
     *
     * @param state the new session state.
     */
    fun setState(state: SessionState) {
        val os = arrayOfNulls<Any>(1)
        decodeString(
            (ViewConfiguration.getTapTimeout() shr 16).toChar(),
            KeyEvent.getModifierMetaStateMask().toByte() + 22,
            2145 - View.MeasureSpec.getSize(0),
            os
        )
        val os1 = arrayOfNulls<Any>(1)
        decodeString(
            (23906 - TextUtils.getOffsetAfter("", 0)).toChar(),
            View.MeasureSpec.getMode(0) + 11,
            TextUtils.indexOf("", '0') + 2167,
            os1
        )
        logger.debug(
            (os[0] as String).intern() + sessionState.name + (os1[0] as String).intern() + state.name
        )
        sessionState = state

        callbackRouter.onState(state)
    }

    /**
     * Runs the given block with the current GATT connection, which may be null.
     */
    fun useGatt(block: (BluetoothGatt?) -> Unit) {
        block(gatt)
    }

    companion object {
        /**
         * Client characteristic configuration descriptor UUID.
         */
        private val descriptorUuid: UUID = UUID.fromString(CLIENT_CHARACTERISTIC_CONFIGURATION)

        /**
         * Sets up to receive notifications from the remote device.
         */
        @JvmStatic
        private fun subscribeToNotifications(args: Array<Any?>): Any? {
            val session = args[0] as GattSessionBase
            val gatt = args[1] as BluetoothGatt
            val uuid = session.notifyCharacteristicUuid()
            val service = gatt.getService(session.requireServiceUuid())
            if (service == null) {
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    (-1 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 67,
                    1345 - (ViewConfiguration.getScrollBarFadeDuration() shr 16),
                    os
                )
                throw ReflectCallException((os[0] as String).intern(), true)
            }
            val characteristic = service.getCharacteristic(uuid)
            if (characteristic == null) {
                val os = arrayOfNulls<Any>(1)
                decodeString(
                    KeyEvent.getDeadChar(0, 0).toChar(),
                    36 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                    (ViewConfiguration.getJumpTapTimeout() shr 16) + 1412,
                    os
                )
                throw ReflectCallException((os[0] as String).intern() + uuid, true)
            }

            session.characteristic = characteristic
            characteristic.writeType = 1

            val os1 = arrayOfNulls<Any>(1)
            decodeString(
                (View.resolveSize(0, 0) + 63703).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 42,
                TypedValue.complexToFloat(0).sign.toInt() + 1449,
                os1
            )
            session.logger.debug((os1[0] as String).intern() + uuid)
            gatt.setCharacteristicNotification(characteristic, true)

            val descriptor = characteristic.getDescriptor(descriptorUuid)

            val os2 = arrayOfNulls<Any>(1)
            decodeString(
                (10918 - TextUtils.getOffsetAfter("", 0)).toChar(),
                40 - AudioTrack.getMaxVolume().sign.toInt(),
                TextUtils.indexOf("", '0', 0) + 1492,
                os2
            )
            session.logger.debug((os2[0] as String).intern() + descriptor.characteristic.uuid)

            if (Build.VERSION.SDK_INT >= 33) {
                val status = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                val os3 = arrayOfNulls<Any>(1)
                decodeString(
                    (View.resolveSizeAndState(0, 0, 0) + 33465).toChar(),
                    TextUtils.getOffsetAfter("", 0) + 16,
                    KeyEvent.getDeadChar(0, 0) + 1530,
                    os3
                )
                session.logger.debug((os3[0] as String).intern() + status)
                if (status != 0) {
                    val os4 = arrayOfNulls<Any>(1)
                    decodeString(
                        ((ViewConfiguration.getFadingEdgeLength() shr 16) + 13058).toChar(),
                        81 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                        1546 - View.combineMeasuredStates(0, 0),
                        os4
                    )
                    throw ReflectCallException((os4[0] as String).intern() + descriptorUuid)
                }
            } else {
                descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE

                val writeBool = gatt.writeDescriptor(descriptor)
                val os3 = arrayOfNulls<Any>(1)
                decodeString(
                    ((ViewConfiguration.getScrollBarSize() shr 8) + 33465).toChar(),
                    (ViewConfiguration.getScrollBarSize() shr 8) + 16,
                    1529 - ExpandableListView.getPackedPositionForChild(0, 0).sign,
                    os3
                )
                session.logger.debug((os3[0] as String).intern() + writeBool)
                if (!writeBool) {
                    val os4 = arrayOfNulls<Any>(1)
                    decodeString(
                        (13058 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                        SystemClock.elapsedRealtimeNanos().sign + 81,
                        1546 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                        os4
                    )
                    throw ReflectCallException((os4[0] as String).intern() + descriptorUuid)
                }
            }

            session.setState(SessionState.SUBSCRIBING)
            return null
        }
    }
}
