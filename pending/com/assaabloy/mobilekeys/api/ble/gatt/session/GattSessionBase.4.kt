package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel.BleDeviceOptions
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.support.runtime.LoopCounter
import java.lang.reflect.Method
import java.util.UUID

// Excerpt: part of GattSessionBase. This part holds the string decoding helper,
// the gatt shutdown and close paths, and the characteristic write.
// Members used here that are declared in other parts:
// fun setState(state: SessionState)
// private fun decodeString(i: Int, s: Short, i1: Int): String
// fun rethrow(thrown: Throwable): RuntimeException
abstract class GattSessionBase(private val context: Context,
                               private val connector: BleDeviceOptions,
                               private val logger: Log4KeysLogger) : GattConnectionListener {


    private var sessionState: SessionState? = null

    private var gatt: BluetoothGatt? = null

    private var adapterHelper: BleSession? = null

    private var connectionState: TrackedDevice? = null

    private var gattCallback: BluetoothGattCallback? = null

    private var characteristic: BluetoothGattCharacteristic? = null
    private var serviceUuid: UUID? = null

    private var stateReceiver: BluetoothStateChangeReceiver? = null

    private var connected = false
    private var retryCount = initialRetryCount


    // Builds a string from the char table, passing each char through reflectively resolved methods.
    private fun decodeChars(key: Char, length: Int, offset: Int, out: Array<Any?>) {
        try {
            val counter = LoopCounter()
            val values = LongArray(length)
            counter.index = 0
            try {
                while (counter.index < length) {
                    val position = counter.index
                    val encoded = charKey[offset + counter.index]
                    var seedMethod = ReflectionCache.cache[1115995825]
                    if (seedMethod == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(TextUtils.getOffsetAfter("", 0) + 1137,
                                (47300 - KeyEvent.normalizeMetaState(0)).toChar(),
                                19 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)) as Class<*>
                        seedMethod = type.getMethod(decodeString(0, 0, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1115995825, seedMethod)
                    }
                    val seed = (seedMethod as Method).invoke(null, encoded.code) as Long

                    val index = counter.index.toLong()
                    val clock = clockOffset
                    var mixMethod = ReflectionCache.cache[609854218]
                    if (mixMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val type = ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1563,
                                (Gravity.getAbsoluteGravity(0, 0) + 9505).toChar(),
                                20 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
                        val high = (dataKey!![2] + 1).toByte()
                        val low = (high - 5).toByte()
                        mixMethod = type.getMethod(decodeString(high.toInt(), low.toShort(), low.toInt()),
                                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(609854218, mixMethod)
                    }
                    values[position] = (mixMethod as Method).invoke(null, seed, index, clock, key.code) as Long

                    var stepMethod = ReflectionCache.cache[2015911931]
                    if (stepMethod == null) {
                        val type = ReflectionCache.loadClass(((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1759,
                                (ViewConfiguration.getTouchSlop() shr 8).toChar(),
                                (ViewConfiguration.getScrollBarSize() shr 8) + 20) as Class<*>
                        stepMethod = type.getMethod(decodeString(7, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                    cacheKey = (callIndex + 11) % 128
                }

                val chars = CharArray(length)
                counter.index = 0
                cacheKey = (callIndex + 105) % 128
                while (counter.index < length) {
                    cacheKey = (callIndex + 85) % 128
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    var stepMethod = ReflectionCache.cache[2015911931]
                    if (stepMethod == null) {
                        val type = ReflectionCache.loadClass(android.os.Process.getGidForName("") + 1760,
                                (48 - AndroidCharacter.getMirror('0').code).toChar(),
                                (android.os.Process.myPid() shr 22) + 20) as Class<*>
                        stepMethod = type.getMethod(decodeString(7, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, stepMethod)
                    }
                    (stepMethod as Method).invoke(null, counter, counter)
                }
                out[0] = String(chars)
            } catch (e: Throwable) {
                // unwrap reflective invocation failures
                throw e.cause ?: e
            }
        } catch (undeclared: Throwable) {
            throw rethrow(undeclared)
        }
    }


    fun disconnectGatt() {
        gatt?.let {
            val step = decodeStep
            decodeIndex = (step + 91) % 128
            decodeIndex = (step + 101) % 128
            try {
                Thread.sleep(100L)
                val message = arrayOfNulls<Any>(1)
                decodeChars(ExpandableListView.getPackedPositionGroup(0L).toChar(),
                        18 - KeyEvent.keyCodeFromString(""),
                        228 - Color.red(0), message)
                logger.debug((message[0] as String).intern())
                setState(SessionState.DISCONNECTING)
                it.disconnect()
            } catch (re: RuntimeException) {
                val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                val message = arrayOfNulls<Any>(1)
                decodeChars((TextUtils.getTrimmedLength("") + 30759).toChar(),
                        13 - TextUtils.getCapsMode("", 0, 0),
                        247 - (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1), message)
                logger.warn((message[0] as String).intern(), re)
            } catch (e: InterruptedException) {
                // interrupted while waiting; the disconnect is skipped
            }

        } ?: run {
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val message = arrayOfNulls<Any>(1)
            decodeChars((TextUtils.indexOf("", "") + 38432).toChar(),
                    51 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                    177 - View.combineMeasuredStates(0, 0), message)
            logger.warn((message[0] as String).intern())
        }

    }


    fun closeSession(): Boolean {
        gatt?.let {
            run closing@{
                try {
                    try {
                        val stateMessage = arrayOfNulls<Any>(1)
                        decodeChars(((ViewConfiguration.getKeyRepeatDelay() shr 16) + 16535).toChar(),
                                TextUtils.getOffsetBefore("", 0) + 37,
                                TextUtils.getOffsetAfter("", 0) + 305, stateMessage)
                        logger.debug((stateMessage[0] as String).intern() + sessionState!!.name + '.')
                        if (sessionState != SessionState.HANDOVER) {
                            val message = arrayOfNulls<Any>(1)
                            decodeChars((ImageFormat.getBitsPerPixel(0) + 1).toChar(),
                                    12 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 342, message)
                            logger.debug((message[0] as String).intern())
                            it.close()
                            setState(SessionState.CLOSED)
                        } else {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val message = arrayOfNulls<Any>(1)
                            decodeChars(KeyEvent.keyCodeFromString("").toChar(),
                                    59 - (android.os.Process.myPid() shr 22),
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 353,
                                    message)
                            logger.debug((message[0] as String).intern())
                        }
                    } catch (re: RuntimeException) {
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val message = arrayOfNulls<Any>(1)
                        decodeChars(((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 30758).toChar(),
                                13 - (ViewConfiguration.getTapTimeout() shr 16),
                                (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 245,
                                message)
                        logger.warn((message[0] as String).intern(), re)
                        return@closing
                    }
                } catch (e: Throwable) {
                    gatt = null
                    gattCallback = null
                    val receiver = stateReceiver
                    if (receiver != null) {
                        receiver.unRegister()
                    } else {
                        decodeStep = (decodeIndex + 63) % 128
                    }
                    stateReceiver = null
                    connectionState = null
                    adapterHelper?.finish()
                    adapterHelper = null
                    retryCount = initialRetryCount
                    connected = false
                    throw e
                }
                gatt = null
                gattCallback = null
                stateReceiver?.let { receiver ->
                    decodeIndex = (decodeStep + 43) % 128
                    receiver.unRegister()
                }
                stateReceiver = null
                connectionState = null
                adapterHelper?.finish()
                adapterHelper = null
                retryCount = initialRetryCount
                connected = false
                return true
            }
            gatt = null
            gattCallback = null
            stateReceiver?.unRegister()
            stateReceiver = null
            connectionState = null
            adapterHelper?.let { helper ->
                val check = decodeIndex + 121
                decodeStep = check % 128
                if (check % 2 != 0) {
                    helper.finish()
                    throw NullPointerException()
                }
                helper.finish()
            }
            adapterHelper = null
            retryCount = initialRetryCount
            connected = false
            return false
        }
        val message = arrayOfNulls<Any>(1)
        decodeChars((-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 46,
                259 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), message)
        logger.warn((message[0] as String).intern())
        return false
    }


    private fun writeBytes(gatt: BluetoothGatt, bytes: ByteArray) {
        setState(SessionState.TRANSMIT)

        characteristic?.let {
            val check = decodeIndex + 91
            decodeStep = check % 128
            if (check % 2 != 0) {
                throw NullPointerException()
            }
            if (Build.VERSION.SDK_INT >= 33) {
                decodeStep = (decodeIndex + 15) % 128
                if (gatt.writeCharacteristic(it, bytes, BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE) != BluetoothGatt.GATT_SUCCESS) {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars((TextUtils.getTrimmedLength("") + 41708).toChar(),
                            45 - TextUtils.getTrimmedLength(""),
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 461, message)
                    throw ReflectCallException((message[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
                decodeIndex = (decodeStep + 23) % 128
            } else {
                it.value = bytes
                if (!gatt.writeCharacteristic(it)) {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars((41708 - Color.blue(0)).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 45,
                            461 - View.MeasureSpec.getSize(0), message)
                    throw ReflectCallException((message[0] as String).intern() + HexUtils.toHex(bytes), true)
                }
            }

            val message = arrayOfNulls<Any>(1)
            decodeChars((13904 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                    31 - (ViewConfiguration.getTapTimeout() shr 16),
                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 506, message)
            logger.debug((message[0] as String).intern(), HexUtils.toHex(bytes))
        }
                ?: run {
                    val message = arrayOfNulls<Any>(1)
                    decodeChars(((ViewConfiguration.getScrollDefaultDelay() shr 16) + 42597).toChar(),
                            (android.os.Process.myPid() shr 22) + 48,
                            413 - (ViewConfiguration.getKeyRepeatDelay() shr 16), message)
                    throw ReflectCallException((message[0] as String).intern(), true)
                }
    }

    companion object {
        private val initialRetryCount = 0
        private lateinit var charKey: CharArray
        private var clockOffset: Long = 0
        private val dataKey: ByteArray? = null
        private var cacheKey = 0
        private var callIndex = 0
        private var decodeStep = 0
        private var decodeIndex = 0
    }

}
