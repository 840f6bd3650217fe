package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.connection.BleBluetoothState
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.connection.BleSession
import com.assaabloy.mobilekeys.api.ble.connection.channel.BleDeviceOptions
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ClassRegistry
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.assaabloy.mobilekeys.common.transport.listener.DataListener
import com.cipher.state.CharCursor
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.Reader
import java.lang.reflect.Method

abstract class GattSessionBase : GattConnectionListener {

    private lateinit var context: Context
    private var gattCallback: BluetoothGattCallback? = null
    private var gatt: BluetoothGatt? = null

    /**
     * Connection references.
     */
    private lateinit var connector: BleDeviceOptions
    private var adapterHelper: BleSession? = null
    private var connectionState: TrackedDevice? = null
    private lateinit var connectionSettings: BleChannel
    private lateinit var callbackRouter: SessionStateListener
    private lateinit var scheduler: Scheduler
    private var retryCount: Int = 0
        get() = field
        set(value) {
            field = value
        }

    private var stateReceiver: BluetoothStateChangeReceiver? = null

    /**
     * Current session state.
     */
    private var state: SessionState? = null
        private set

    private lateinit var logger: Log4KeysLogger

    /**
     * Opens a GATT connection to the device through the given adapter and
     * registers for Bluetooth state changes while the connection is alive.
     */
    fun connect(device: TrackedDevice, adapter: BleSession, callback: BluetoothGattCallback?): Boolean {
        val debugKey = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28214).toChar()
        val debugLength = 29 - ExpandableListView.getPackedPositionChild(0L)
        val debugOffset = AndroidCharacter.getMirror('0').code + 38
        val debugOut = arrayOfNulls<Any>(1)
        decodeString(debugKey, debugLength, debugOffset, debugOut)
        logger.debug((debugOut[0] as String).intern(), device.address())
        adapterHelper = adapter

        if (!adapter.isPairedWith(device as Device)) {
            val branch = callCounter + 35
            callIndex = branch % 128
            if (branch % 2 != 0) {
                android.os.Process.getGidForName("")
                val length = 19 shr MotionEvent.axisFromString("")
                val offset = 16777332 - Color.rgb(1, 1, 1)
                val out = arrayOfNulls<Any>(1)
                decodeString('\u0000', length, offset, out)
                logger.warn((out[0] as String).intern())
                return true
            }
            val key = (android.os.Process.getGidForName("") + 1).toChar()
            val length = 26 - MotionEvent.axisFromString("")
            val offset = Color.rgb(0, 0, 0) + 16777332
            val out = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, out)
            logger.warn((out[0] as String).intern())
            return false
        }

        setState(SessionState.CONNECTING)

        val btDevice = dispatch(
            arrayOf<Any?>(context, device.address()),
            -1473704473,
            1473704475,
            System.currentTimeMillis().toInt()
        ) as BluetoothDevice?
        val sessionCallback = dispatch(
            arrayOf<Any?>(this, callback),
            2120871061,
            -2120871058,
            System.identityHashCode(this)
        ) as SessionGattCallback?
        gattCallback = sessionCallback

        retryCount--

        val connectedGatt = connectDevice(btDevice, sessionCallback)
        if (connectedGatt == null) {
            val key = ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 28607).toChar()
            val length = 34 - (ViewConfiguration.getWindowTouchSlop() shr 8)
            val offset = View.resolveSizeAndState(0, 0, 0) + 143
            val out = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, out)
            logger.warn((out[0] as String).intern())
            return false
        }

        val step = callIndex + 91
        callCounter = step % 128
        gatt = connectedGatt

        val receiver = BluetoothStateChangeReceiver(BluetoothStateListener(this, connectedGatt), context)
        receiver.register()
        stateReceiver = receiver

        adapter.setDataListener(DataListener({ bytes: ByteArray ->
            scheduler.post(Runnable { writeData(connectedGatt, adapter, bytes) })
        }, CloseLogger(this)))
        connectionState = device

        if (connector == BleDeviceOptions.REQUEST_PRIORITY) {
            requestConnectionPriority(connectedGatt, connectionSettings.getConnectionPriority())
            val next = callCounter + 47
            callIndex = next % 128
        }

        return true
    }

    /**
     * Reports a disabled Bluetooth adapter to the owning session as a GATT error.
     */
    private class BluetoothStateListener(
        private val session: GattSessionBase,
        private val gatt: BluetoothGatt
    ) : BluetoothStateChangeReceiver.BluetoothStateChangedListener {

        override fun onBluetoothEnabled() {
            val step = flowCounter + 75
            flowState = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        override fun onBluetoothDisabled() {
            val minVolume = AudioTrack.getMinVolume()
            val length = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 40
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            val message = (out[0] as String).intern()
            session.onGattError(gatt, BleBluetoothState(message))
            val step = flowCounter + 109
            flowState = step % 128
        }

        companion object {
            private var methodNameKey: ByteArray? = null
            private var methodNameSeed: Int = 0
            private var invokerNameKey: ByteArray? = null
            private var invokerNameSeed: Int = 0
            private var decodeIndex: Int = 0
            private var decodeStep: Int = 0
            private var flowCounter: Int = 0
            private var flowState: Int = 0
            private var rightShiftKey: Char = '\u0000'
            private var rightRoundKey: Char = '\u0000'
            private var leftShiftKey: Char = '\u0000'
            private var leftRoundKey: Char = '\u0000'

            init {
                methodNameSeed = 0
                invokerNameKey = null
                initInvokerNameKey()
                decodeIndex = 0
                decodeStep = 1
                initMethodNameKey()
                flowCounter = 0
                flowState = 1
                rightShiftKey = '\u84d8'
                rightRoundKey = '\u7b53'
                leftShiftKey = '\u0d0e'
                leftRoundKey = '\ubce5'
            }

            // Decodes an encoded string pairwise in 16 rounds; the round function is resolved reflectively.
            @JvmStatic
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                val source: Any?
                if (encoded != null) {
                    val step = decodeStep + 5
                    decodeIndex = step % 128
                    source = encoded.toCharArray()
                    val next = decodeStep + 79
                    decodeIndex = next % 128
                } else {
                    source = encoded
                }
                val chars = source as CharArray
                val cursor = CharCursor()
                val decoded = CharArray(chars.size)
                cursor.position = 0
                val pair = CharArray(2)
                val start = decodeIndex + 111
                decodeStep = start % 128
                while (cursor.position < chars.size) {
                    pair[0] = chars[cursor.position]
                    pair[1] = chars[cursor.position + 1]
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val roundStep = decodeStep + 99
                        decodeIndex = roundStep % 128
                        val right = pair[1]
                        val left = pair[0]
                        val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                (leftShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val leftKey = leftRoundKey
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = leftKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                method = (ClassRegistry.loadClass(
                                    (ViewConfiguration.getTapTimeout() shr 16) + 532,
                                    ((ViewConfiguration.getPressedStateDuration() shr 16) + 50957).toChar(),
                                    55 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[1] = newRight
                        val nextLeft = pair[0]
                        val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                (rightShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val rightKey = rightRoundKey
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = rightKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = nextLeft.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                val loaderOffset = Color.green(0) + 532
                                val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                                method = (ClassRegistry.loadClass(
                                    loaderOffset,
                                    (50957 - (if (packedPositionForGroup < 0L) -1
                                    else if (packedPositionForGroup == 0L) 0 else 1)).toChar(),
                                    Color.red(0) + 55
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[0] = newLeft
                        sum -= 40503
                        round++
                    }
                    decoded[cursor.position] = pair[0]
                    decoded[cursor.position + 1] = pair[1]
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ClassRegistry.cache.get(1041865314)
                        if (method == null) {
                            val complexToFloat = TypedValue.complexToFloat(0)
                            val type = ClassRegistry.loadClass(
                                1838 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                                TextUtils.getCapsMode("", 0, 0).toChar(),
                                Gravity.getAbsoluteGravity(0, 0) + 20
                            ) as Class<*>
                            val seedByte = 0.toByte()
                            val offsetByte = seedByte
                            method = type.getMethod(
                                decodeInvokerName(seedByte.toInt(), offsetByte.toShort(), offsetByte.toInt()),
                                Any::class.java,
                                Any::class.java
                            )
                            ClassRegistry.cache.put(1041865314, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(decoded, 0, length)
            }

            @JvmStatic
            fun checkEnvironment(seed: Int, key: Int): Array<Any?> {
                lateinit var result: Array<Any?>
                probe@ do {
                    try {
                        val propertyNames = arrayOfNulls<String>(2)
                        val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                        val firstLength = 20 - (if (zoomControlsTimeout < 0L) -1
                        else if (zoomControlsTimeout == 0L) 0 else 1)
                        val firstOut = arrayOfNulls<Any>(1)
                        decode("", firstLength, firstOut)
                        propertyNames[0] = (firstOut[0] as String).intern()
                        val secondLength = ExpandableListView.getPackedPositionType(0L) + 18
                        val secondOut = arrayOfNulls<Any>(1)
                        decode("", secondLength, secondOut)
                        propertyNames[1] = (secondOut[0] as String).intern()
                        var index = 0
                        while (true) {
                            if (index >= 2) {
                                result = arrayOfNulls<Any>(4)
                                val seedSlot = IntArray(1)
                                result[0] = seedSlot
                                val checkSlot = IntArray(1)
                                result[1] = checkSlot
                                result[3] = IntArray(1)
                                seedSlot[0] = seed
                                checkSlot[0] = seed
                                result[2] = null
                                val inverted = seed.inv()
                                val masked = (inverted or 0xec34beb5.toInt()).inv()
                                val code = 1344355912 + ((0xd32b518c.toInt() or inverted).inv() or 0x2c14ae31 or
                                        (0x13cb414a or inverted).inv() or (0xecf4bef7.toInt() or seed).inv()) * -84 +
                                        ((0x13cb414a or seed).inv() or 0x2cd4ae73 or masked) * -84 +
                                        (masked or 0x130b4108) * 84
                                val value = try {
                                    val args = arrayOfNulls<Any>(3)
                                    args[2] = code
                                    args[1] = 0
                                    args[0] = key
                                    var method = ClassRegistry.cache.get(783992738)
                                    if (method == null) {
                                        val type = ClassRegistry.loadClass(
                                            1937 - ExpandableListView.getPackedPositionGroup(0L),
                                            (android.os.Process.myPid() shr 22).toChar(),
                                            (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 20
                                        ) as Class<*>
                                        val seedByte = (methodNameSeed and 3).toByte()
                                        val offsetByte = (seedByte - 1).toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                        method = type.getMethod(
                                            nameOut[0] as String,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType
                                        )
                                        ClassRegistry.cache.put(783992738, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                (result[3] as IntArray)[0] = value
                                break@probe
                            }
                            val propertyName = propertyNames[index]
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val classLength = 15 - (if (packedPositionForChild < 0L) -1
                            else if (packedPositionForChild == 0L) 0 else 1)
                            val classOut = arrayOfNulls<Any>(1)
                            decode("", classLength, classOut)
                            val type = Class.forName((classOut[0] as String).intern())
                            if (type.getMethod(propertyName!!).invoke(type) as Boolean) {
                                result = arrayOfNulls<Any>(4)
                                val seedSlot = IntArray(1)
                                result[0] = seedSlot
                                val checkSlot = IntArray(1)
                                result[1] = checkSlot
                                result[3] = IntArray(1)
                                seedSlot[0] = seed
                                checkSlot[0] = seed xor 1
                                result[2] = null
                                val inverted = seed.inv()
                                val code = 734258184 + (0xf6ffffe8.toInt() or inverted).inv() * 52 +
                                        ((0x227dff48 or inverted).inv() or ((0x974921f or inverted).inv() or
                                                0xd48200a0.toInt())) * -52 +
                                        ((inverted or 0xdd8200b7.toInt()).inv() or 0x749208) * 52
                                val value = try {
                                    val args = arrayOfNulls<Any>(3)
                                    args[2] = code
                                    args[1] = 16
                                    args[0] = key
                                    var method = ClassRegistry.cache.get(783992738)
                                    if (method == null) {
                                        val loaded = ClassRegistry.loadClass(
                                            (android.os.Process.myTid() shr 22) + 1937,
                                            (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(),
                                            (ViewConfiguration.getTapTimeout() shr 16) + 20
                                        ) as Class<*>
                                        val seedByte = (methodNameSeed and 3).toByte()
                                        val offsetByte = (seedByte - 1).toByte()
                                        val nameOut = arrayOfNulls<Any>(1)
                                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                        method = loaded.getMethod(
                                            nameOut[0] as String,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType
                                        )
                                        ClassRegistry.cache.put(783992738, method)
                                    }
                                    (method as Method).invoke(null, *args) as Int
                                } catch (e: Throwable) {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                }
                                (result[3] as IntArray)[0] = value
                                break
                            }
                            index++
                        }
                    } catch (e: Exception) {
                        result = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        result[0] = seedSlot
                        val checkSlot = IntArray(1)
                        result[1] = checkSlot
                        result[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed xor 2
                        result[2] = null
                        val inverted = seed.inv()
                        val code = 522790248 + ((0xddbf92be.toInt() or seed).inv() or (inverted or 0x3bffef79).inv()) * 920 +
                                ((0xcd37109e.toInt() or inverted).inv() or 0x22406d41) * 920 +
                                ((0xddbf92be.toInt() or inverted).inv() or (0xef777ddf.toInt() or seed).inv() or
                                        (0x3bffef79 or seed).inv()) * 920
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 16
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val type = ClassRegistry.loadClass(
                                    1937 - TextUtils.indexOf("", "", 0, 0),
                                    View.resolveSizeAndState(0, 0, 0).toChar(),
                                    20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                                ) as Class<*>
                                val seedByte = (methodNameSeed and 3).toByte()
                                val offsetByte = (seedByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            val cause = failure.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw failure
                        }
                        (result[3] as IntArray)[0] = value
                        break@probe
                    }
                    val step = flowCounter + 15
                    flowState = step % 128
                } while (false)
                if (seed != (result[1] as IntArray)[0]) {
                    return result
                }
                val probeValue = try {
                    var method = ClassRegistry.cache.get(-36043220)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            Color.argb(0, 0, 0, 0) + 1918,
                            (56399 - KeyEvent.normalizeMetaState(0)).toChar(),
                            Color.argb(0, 0, 0, 0) + 19
                        ) as Class<*>
                        val seedByte = 0.toByte()
                        val offsetByte = seedByte
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                        method = type.getMethod(nameOut[0] as String)
                        ClassRegistry.cache.put(-36043220, method)
                    }
                    (method as Method).invoke(null) as Long
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val base = 225665132L
                val allBits = -1L
                val invertedBase = base xor allBits
                val seedLong = seed.toLong()
                val mixed = 236 * base + 471 * probeValue +
                        -235 * (probeValue or ((invertedBase or (seedLong xor allBits)) xor allBits)) +
                        -470 * (probeValue or ((invertedBase or seedLong) xor allBits)) +
                        235 * (((invertedBase or probeValue or seedLong) xor allBits) or
                                (((probeValue xor allBits) or base) xor allBits)) + -904278134
                val invertedSeed = seed.inv()
                val followUp: Array<Any?>
                if ((((mixed shr 32).toInt() and (1679100690 + (0x7eeeaff7 or seed).inv() * 623 +
                            (0x10800520 or invertedSeed) * -623 +
                            ((0x1ce22fb6 or seed).inv() or 0x81115008.toInt() or (0x728c8561 or seed).inv()) * 623)) or
                            (mixed.toInt() and (-1520785380 + ((invertedSeed or 0xe224420).inv() or 0x61cc99ca) * 529 +
                                    ((0xe224420 or seed).inv() or 0x63cc99ca) * 529))) == 1
                ) {
                    followUp = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    followUp[0] = seedSlot
                    val checkSlot = IntArray(1)
                    followUp[1] = checkSlot
                    followUp[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 0xa
                    followUp[2] = null
                    val code = ((0x15dc3d5e or invertedSeed).inv() or (seed or 0x2ee5aa87).inv()) * 959 - 1418909823 +
                            ((0x15dc3d5e or seed).inv() or (0x2ee5aa87 or invertedSeed).inv()) * 959
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ClassRegistry.loadClass(
                                1937 - (if (packedPositionForGroup < 0L) -1
                                else if (packedPositionForGroup == 0L) 0 else 1),
                                (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                TextUtils.getCapsMode("", 0, 0) + 20
                            ) as Class<*>
                            val seedByte = (methodNameSeed and 3).toByte()
                            val offsetByte = (seedByte - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (followUp[3] as IntArray)[0] = value
                } else {
                    followUp = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    followUp[0] = seedSlot
                    val checkSlot = IntArray(1)
                    followUp[1] = checkSlot
                    followUp[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    followUp[2] = null
                    val code = -1413601049 + ((0xfa64d5ec.toInt() or invertedSeed).inv() or 0x4912802) * 98 +
                            ((0xec91bcea.toInt() or invertedSeed).inv() or 0xfa64d5ec.toInt() or
                                    (0x136e4315 or seed).inv()) * -49 +
                            ((0xfa64d5ec.toInt() or seed).inv() or 0xe80094e8.toInt()) * 49
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                1937 - KeyEvent.getDeadChar(0, 0),
                                (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                20 - (android.os.Process.myPid() shr 22)
                            ) as Class<*>
                            val seedByte = (methodNameSeed and 3).toByte()
                            val offsetByte = (seedByte - 1).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (followUp[3] as IntArray)[0] = value
                }
                if (seed != (followUp[1] as IntArray)[0]) {
                    return followUp
                }
                var line: String? = null
                readFirst@ do {
                    clear@ do {
                        readFailed@ do {
                            lateinit var reader: Reader
                            lateinit var bufferedReader: BufferedReader
                            try {
                                val pathLength = Color.red(0) + 40
                                val pathOut = arrayOfNulls<Any>(1)
                                decode("", pathLength, pathOut)
                                val path = (pathOut[0] as String).intern()
                                val file = File(path)
                                if (!file.canRead()) {
                                    break@clear
                                }
                                reader = FileReader(file)
                                bufferedReader = BufferedReader(reader)
                                val equals = try {
                                    line = bufferedReader.readLine()
                                    val expectedLength = ImageFormat.getBitsPerPixel(0) + 4
                                    val expectedOut = arrayOfNulls<Any>(1)
                                    decode("", expectedLength, expectedOut)
                                    line!!.equals((expectedOut[0] as String).intern())
                                } catch (e: Throwable) {
                                    reader.close()
                                    bufferedReader.close()
                                    throw e
                                }
                                if (equals) {
                                    reader.close()
                                    bufferedReader.close()
                                    break@clear
                                }
                            } catch (e: Exception) {
                                break@readFailed
                            }
                            val step = flowState + 51
                            flowCounter = step % 128
                            val parity = step % 2
                            try {
                                if (parity == 0) {
                                    reader.close()
                                    bufferedReader.close()
                                    break@readFirst
                                }
                                reader.close()
                                bufferedReader.close()
                            } catch (e: Exception) {
                                break@readFailed
                            }
                            val trap = 9 / 0
                            break@readFirst
                        } while (false)
                    } while (false)
                    line = null
                } while (false)
                detected@ do {
                    notReadable@ do {
                        try {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val pathLength = (if (elapsedRealtimeNanos < 0L) -1
                            else if (elapsedRealtimeNanos == 0L) 0 else 1) + 30
                            val pathOut = arrayOfNulls<Any>(1)
                            decode("", pathLength, pathOut)
                            val path = (pathOut[0] as String).intern()
                            val file = File(path)
                            if (!file.canRead()) {
                                break@detected
                            }
                            val reader: Reader = FileReader(file)
                            val bufferedReader = BufferedReader(reader)
                            val equals = try {
                                val content = bufferedReader.readLine()
                                val expectedLength = 1 - TextUtils.getCapsMode("", 0, 0)
                                val expectedOut = arrayOfNulls<Any>(1)
                                decode("", expectedLength, expectedOut)
                                content!!.equals((expectedOut[0] as String).intern())
                            } finally {
                                reader.close()
                                bufferedReader.close()
                            }
                            if (!equals) {
                                break@detected
                            }
                            val secondPathLength = 36 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                            val secondPathOut = arrayOfNulls<Any>(1)
                            decode("", secondPathLength, secondPathOut)
                            val secondPath = (secondPathOut[0] as String).intern()
                            val secondFile = File(secondPath)
                            if (!secondFile.canRead()) {
                                break@notReadable
                            }
                            val secondReader: Reader = FileReader(secondFile)
                            val secondBufferedReader = BufferedReader(secondReader)
                            val secondEquals = try {
                                val content = secondBufferedReader.readLine()
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val expectedLength = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                                val expectedOut = arrayOfNulls<Any>(1)
                                decode("", expectedLength, expectedOut)
                                content!!.equals((expectedOut[0] as String).intern())
                            } finally {
                                secondReader.close()
                                secondBufferedReader.close()
                            }
                            if (!secondEquals || line == null) {
                                break@detected
                            }
                        } catch (e: Exception) {
                            break@detected
                        }
                        val flagged = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        flagged[0] = seedSlot
                        val checkSlot = IntArray(1)
                        flagged[1] = checkSlot
                        flagged[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed xor 0x14
                        flagged[2] = line
                        val code = 622188541 + (0xfd9e9d6f.toInt() or invertedSeed).inv() * -783 +
                                ((0xd94094e or invertedSeed).inv() or 0xf48a9c25.toInt()) * 783
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 16
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val loaderOffset = 1937 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                                val loaderKey = View.resolveSizeAndState(0, 0, 0).toChar()
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val type = ClassRegistry.loadClass(
                                    loaderOffset,
                                    loaderKey,
                                    21 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                                ) as Class<*>
                                val seedByte = (methodNameSeed and 3).toByte()
                                val offsetByte = (seedByte - 1).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        (flagged[3] as IntArray)[0] = value
                        return flagged
                    } while (false)
                    val step = flowState + 125
                    flowCounter = step % 128
                } while (false)
                val fallback = arrayOfNulls<Any>(4)
                val seedSlot = IntArray(1)
                fallback[0] = seedSlot
                val checkSlot = IntArray(1)
                fallback[1] = checkSlot
                fallback[3] = IntArray(1)
                seedSlot[0] = seed
                checkSlot[0] = seed
                fallback[2] = null
                val masked = (invertedSeed or 0x17c76cdf).inv()
                val code = 1748366126 + ((0xeebcf732.toInt() or seed).inv() or 0x1420049 or masked) * -470 +
                        (masked or (seed or 0xeffef77b.toInt()).inv()) * 470
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = code
                    args[1] = 0
                    args[0] = key
                    var method = ClassRegistry.cache.get(783992738)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            1936 - android.os.Process.getGidForName(""),
                            (-1 - TextUtils.indexOf("", '0')).toChar(),
                            (ViewConfiguration.getEdgeSlop() shr 16) + 20
                        ) as Class<*>
                        val seedByte = (methodNameSeed and 3).toByte()
                        val offsetByte = (seedByte - 1).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toInt(), offsetByte, offsetByte.toShort(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassRegistry.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (fallback[3] as IntArray)[0] = value
                return fallback
            }

            @JvmStatic
            private fun decodeInvokerName(seed: Int, offset: Short, length: Int): String {
                var value = 65 - seed * 4
                val count = length * 3
                val key = invokerNameKey
                var position = 4 - offset * 4
                val bytes = ByteArray(count + 1)
                var index = -1
                if (key == null) {
                    value = position + count
                    position++
                    index = -1
                }
                while (true) {
                    index++
                    bytes[index] = value.toByte()
                    if (index == count) {
                        return java.lang.String(bytes, 0).toString()
                    }
                    val delta = key!![position]
                    position++
                    value = delta + value
                }
            }

            @JvmStatic
            internal fun initMethodNameKey() {
                methodNameKey = byteArrayOf()
                methodNameSeed = 149
            }

            @JvmStatic
            internal fun initInvokerNameKey() {
                invokerNameKey = byteArrayOf()
                invokerNameSeed = 100
            }

            @JvmStatic
            private fun decodeMethodName(seed: Int, offset: Byte, length: Short, out: Array<Any?>) {
                var position = 4 - offset * 2
                var value = 100 - seed
                val count = length * 3
                val key = methodNameKey
                val bytes = ByteArray(count + 1)
                var index: Int
                if (key == null) {
                    value += count
                    position++
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    val next = index + 1
                    if (index == count) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    value += key!![position]
                    position++
                    index = next
                }
            }
        }
    }

    /**
     * Logs a debug message through the session's logger when invoked.
     */
    private class CloseLogger(private val session: GattSessionBase) : () -> Unit {

        override fun invoke() {
            val step = flowState + 87
            flowCounter = step % 128
            logDebug()
            val next = flowCounter + 41
            flowState = next % 128
        }

        private fun logDebug() {
            val step = flowCounter + 31
            flowState = step % 128
            val logger: Log4KeysLogger
            val message: Any?
            if (step % 2 == 0) {
                logger = GattSessionBase.dispatch(
                    arrayOf<Any?>(session),
                    1696748692,
                    -1696748688,
                    System.currentTimeMillis().toInt()
                ) as Log4KeysLogger
                val length = 15 ushr ExpandableListView.getPackedPositionType(1L)
                val out = arrayOfNulls<Any>(1)
                decode("", length, out)
                message = out[0]
            } else {
                logger = GattSessionBase.dispatch(
                    arrayOf<Any?>(session),
                    1696748692,
                    -1696748688,
                    System.currentTimeMillis().toInt()
                ) as Log4KeysLogger
                val length = 57 - ExpandableListView.getPackedPositionType(0L)
                val out = arrayOfNulls<Any>(1)
                decode("", length, out)
                message = out[0]
            }
            logger.debug((message as String).intern())
        }

        companion object {
            private var methodNameKey: ByteArray? = null
            private var methodNameSeed: Int = 0
            private var invokerNameKey: ByteArray? = null
            private var invokerNameSeed: Int = 0
            private var decodeIndex: Int = 0
            private var decodeStep: Int = 0
            private var flowCounter: Int = 0
            private var flowState: Int = 0
            private var rightShiftKey: Char = '\u0000'
            private var rightRoundKey: Char = '\u0000'
            private var leftShiftKey: Char = '\u0000'
            private var leftRoundKey: Char = '\u0000'

            init {
                initInvokerNameKey()
                decodeIndex = 0
                decodeStep = 1
                initMethodNameKey()
                flowCounter = 0
                flowState = 1
                rightShiftKey = '\u3d20'
                rightRoundKey = '\u4b4b'
                leftShiftKey = '\uedb4'
                leftRoundKey = '\u411c'
            }

            // Decodes an encoded string pairwise in 16 rounds; the round function is resolved reflectively.
            @JvmStatic
            private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
                var step = decodeStep
                val start = step + 19
                decodeIndex = start % 128
                val source: Any?
                if (encoded != null) {
                    step += 71
                    decodeIndex = step % 128
                    source = encoded.toCharArray()
                } else {
                    source = encoded
                }
                val chars = source as CharArray
                val cursor = CharCursor()
                val decoded = CharArray(chars.size)
                cursor.position = 0
                val pair = CharArray(2)
                while (cursor.position < chars.size) {
                    pair[0] = chars[cursor.position]
                    pair[1] = chars[cursor.position + 1]
                    var sum = 58224
                    var round = 0
                    while (round < 16) {
                        val right = pair[1]
                        val left = pair[0]
                        val leftMix = (left.code + sum) xor ((left.code shl 4) +
                                (leftShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val leftShift = left.code ushr 5
                        val leftKey = leftRoundKey
                        val newRight = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = leftKey.code
                            args[2] = leftShift
                            args[1] = leftMix
                            args[0] = right.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                method = (ClassRegistry.loadClass(
                                    532 - (android.os.Process.myPid() shr 22),
                                    (50957 - Color.alpha(0)).toChar(),
                                    55 - KeyEvent.keyCodeFromString("")
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[1] = newRight
                        val nextLeft = pair[0]
                        val rightMix = (newRight.code + sum) xor ((newRight.code shl 4) +
                                (rightShiftKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                        val rightShift = newRight.code ushr 5
                        val rightKey = rightRoundKey
                        val newLeft = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = rightKey.code
                            args[2] = rightShift
                            args[1] = rightMix
                            args[0] = nextLeft.code
                            var method = ClassRegistry.cache.get(920174573)
                            if (method == null) {
                                val loaderOffset = (android.os.Process.myPid() shr 22) + 532
                                val length0 = PointF.length(0.0f, 0.0f)
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                method = (ClassRegistry.loadClass(
                                    loaderOffset,
                                    (50957 - (if (length0 > 0.0f) 1 else if (length0 == 0.0f) 0 else -1)).toChar(),
                                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 55
                                ) as Class<*>).getMethod(
                                    "",
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(920174573, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        pair[0] = newLeft
                        sum -= 40503
                        round++
                        val next = decodeIndex + 5
                        decodeStep = next % 128
                    }
                    decoded[cursor.position] = pair[0]
                    decoded[cursor.position + 1] = pair[1]
                    try {
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method = ClassRegistry.cache.get(1041865314)
                        if (method == null) {
                            val loaderOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1838
                            val loaderKey = (ExpandableListView.getPackedPositionChild(0L) + 1).toChar()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ClassRegistry.loadClass(
                                loaderOffset,
                                loaderKey,
                                (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 21
                            ) as Class<*>
                            val seedByte = 0.toByte()
                            val offsetByte = seedByte
                            method = type.getMethod(
                                decodeInvokerName(seedByte.toInt(), offsetByte.toInt(), (offsetByte - 1).toByte().toShort()),
                                Any::class.java,
                                Any::class.java
                            )
                            ClassRegistry.cache.put(1041865314, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                }
                out[0] = String(decoded, 0, length)
            }

            @JvmStatic
            fun inspectContext(context: Context?, seed: Int, key: Int): Array<Any?> {
                if (context == null) {
                    val result = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    result[0] = seedSlot
                    val checkSlot = IntArray(1)
                    result[1] = checkSlot
                    result[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    result[2] = null
                    val code = -1428567320 + ((0xf21d01f2.toInt() or seed).inv() or 0x9226e09) * 336 +
                            (0xf01900e0.toInt() or (seed or 0xb266f1b).inv()) * -168 +
                            ((seed.inv() or 0xb266f1b).inv() or 0xf21d01f2.toInt()) * 168
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                1936 - ExpandableListView.getPackedPositionChild(0L),
                                TextUtils.indexOf("", "").toChar(),
                                20 - TextUtils.getOffsetBefore("", 0)
                            ) as Class<*>
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (result[3] as IntArray)[0] = value
                    return result
                }
                val step = flowState + 31
                flowCounter = step % 128
                val info = try {
                    val classLength = Color.blue(0) + 23
                    val classOut = arrayOfNulls<Any>(1)
                    decode("", classLength, classOut)
                    val type = Class.forName((classOut[0] as String).intern())
                    val methodLength = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18
                    val methodOut = arrayOfNulls<Any>(1)
                    decode("", methodLength, methodOut)
                    type.getMethod((methodOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val fieldClassLength = 34 - View.MeasureSpec.getMode(0)
                val fieldClassOut = arrayOfNulls<Any>(1)
                decode("", fieldClassLength, fieldClassOut)
                val fieldClass = Class.forName((fieldClassOut[0] as String).intern())
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val fieldLength = (if (globalActionKeyTimeout < 0L) -1
                else if (globalActionKeyTimeout == 0L) 0 else 1) + 4
                val fieldOut = arrayOfNulls<Any>(1)
                decode("", fieldLength, fieldOut)
                val flagsResult: Array<Any?>
                if ((fieldClass.getField((fieldOut[0] as String).intern()).getInt(info) and 2) != 0) {
                    flagsResult = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    flagsResult[0] = seedSlot
                    val checkSlot = IntArray(1)
                    flagsResult[1] = checkSlot
                    flagsResult[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 1
                    flagsResult[2] = null
                    val code = 1797244448 + (0xef4ff52d.toInt() or seed) * -627 +
                            ((0xfbb01ed2.toInt() or seed).inv() or 0x14b98bfb) * -627 +
                            ((seed.inv() or 0x44fe12d).inv() or (0x14b98bfb or seed).inv()) * 627
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                TextUtils.indexOf("", "") + 1937,
                                View.resolveSizeAndState(0, 0, 0).toChar(),
                                20 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (flagsResult[3] as IntArray)[0] = value
                } else {
                    val branch = flowState + 115
                    flowCounter = branch % 128
                    flagsResult = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    flagsResult[0] = seedSlot
                    val checkSlot = IntArray(1)
                    flagsResult[1] = checkSlot
                    flagsResult[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed
                    flagsResult[2] = null
                    val code = 2062941356 + (0xf8e96a9e.toInt() or seed).inv() * -301 +
                            ((0x1f1e9d61 or seed).inv() or (seed.inv() or 0x38280a8a).inv()) * -301 +
                            (0x1f1e9d61 or (0xc7d7f575.toInt() or seed).inv()) * 301
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val loaderOffset = TextUtils.indexOf("", "", 0, 0) + 1937
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val type = ClassRegistry.loadClass(
                                loaderOffset,
                                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) - 1).toChar(),
                                TextUtils.indexOf("", "", 0) + 20
                            ) as Class<*>
                            val seedByte = (-1).toByte()
                            val offsetByte = (seedByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (flagsResult[3] as IntArray)[0] = value
                }
                if ((flagsResult[1] as IntArray)[0] != seed) {
                    return flagsResult
                }
                val registered = try {
                    var method = ClassRegistry.cache.get(-2047097159)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val type = ClassRegistry.loadClass(
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1453,
                            (ExpandableListView.getPackedPositionGroup(0L) + 64574).toChar(),
                            18 - (ViewConfiguration.getTouchSlop() shr 8)
                        ) as Class<*>
                        val seedByte = (-1).toByte()
                        val offsetByte = (seedByte + 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(seedByte.toShort(), offsetByte, (offsetByte - 2).toByte().toInt(), nameOut)
                        method = type.getMethod(nameOut[0] as String)
                        ClassRegistry.cache.put(-2047097159, method)
                    }
                    (method as Method).invoke(null) as Set<Any?>
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                val constantsOffset = 1453 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                val uptimeMillis = SystemClock.uptimeMillis()
                val constantsType = ClassRegistry.loadClass(
                    constantsOffset,
                    (64575 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)).toChar(),
                    18 - (ViewConfiguration.getLongPressTimeout() shr 16)
                ) as Class<*>
                val markerByte = (-1).toByte()
                val fieldByte = (-markerByte).toByte()
                val constantOut = arrayOfNulls<Any>(1)
                decodeMethodName(markerByte.toShort(), fieldByte, (fieldByte - 1).toByte().toInt(), constantOut)
                restricted@ do {
                    if (!registered.contains(constantsType.getField(constantOut[0] as String).get(null))) {
                        val branch = flowState + 33
                        flowCounter = branch % 128
                        val otherOffset = TextUtils.getTrimmedLength("") + 1453
                        val otherUptime = SystemClock.uptimeMillis()
                        val otherType = ClassRegistry.loadClass(
                            otherOffset,
                            ((if (otherUptime < 0L) -1 else if (otherUptime == 0L) 0 else 1) + 64573).toChar(),
                            18 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>
                        val nextByte = (markerByte + 1).toByte()
                        val otherOut = arrayOfNulls<Any>(1)
                        decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), otherOut)
                        if (!registered.contains(otherType.getField(otherOut[0] as String).get(null))) {
                            break@restricted
                        }
                    }
                    if (Build.VERSION.SDK_INT == 30) {
                        val branch = flowState + 115
                        flowCounter = branch % 128
                        val result = arrayOfNulls<Any>(4)
                        val seedSlot = IntArray(1)
                        result[0] = seedSlot
                        val checkSlot = IntArray(1)
                        result[1] = checkSlot
                        result[3] = IntArray(1)
                        seedSlot[0] = seed
                        checkSlot[0] = seed
                        result[2] = null
                        val code = 1647206828 + (0xedbfed7f.toInt() or seed) * -381 +
                                ((seed.inv() or 0xe5a4ad7e.toInt()).inv() or 0x293fed2b) * 381 + 693864576
                        val value = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = code
                            args[1] = 0
                            args[0] = key
                            var method = ClassRegistry.cache.get(783992738)
                            if (method == null) {
                                val otherTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                                val maxVolume = AudioTrack.getMaxVolume()
                                val type = ClassRegistry.loadClass(
                                    (if (otherTimeout < 0L) -1 else if (otherTimeout == 0L) 0 else 1) + 1936,
                                    ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1).toChar(),
                                    -16777196 - Color.rgb(0, 0, 0)
                                ) as Class<*>
                                val nameByte = (markerByte + 3).toByte()
                                val nameOut = arrayOfNulls<Any>(1)
                                decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                                method = type.getMethod(
                                    nameOut[0] as String,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ClassRegistry.cache.put(783992738, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            val cause = e.cause
                            if (cause != null) {
                                throw cause
                            }
                            throw e
                        }
                        (result[3] as IntArray)[0] = value
                        return result
                    }
                } while (false)
                fallback@ do {
                    detected@ do {
                        failed@ do {
                            try {
                                if (Build.VERSION.SDK_INT <= 33) {
                                    val keyLength = TextUtils.indexOf("", '0', 0) + 14
                                    val keyOut = arrayOfNulls<Any>(1)
                                    decode("", keyLength, keyOut)
                                    val propertyKey = (keyOut[0] as String).intern()
                                    val property = try {
                                        val args = arrayOf<Any?>(propertyKey)
                                        var method = ClassRegistry.cache.get(-419430506)
                                        if (method == null) {
                                            val loaderOffset = Color.alpha(0) + 2095
                                            val loaderKey = (View.MeasureSpec.makeMeasureSpec(0, 0) + 51303).toChar()
                                            val elapsedRealtime = SystemClock.elapsedRealtime()
                                            val type = ClassRegistry.loadClass(
                                                loaderOffset,
                                                loaderKey,
                                                21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                                            ) as Class<*>
                                            val lengthByte = methodNameKey!!.size.toByte()
                                            val nameOut = arrayOfNulls<Any>(1)
                                            decodeMethodName(markerByte.toShort(), lengthByte, (lengthByte - 4).toByte().toInt(), nameOut)
                                            method = type.getMethod(nameOut[0] as String, String::class.java)
                                            ClassRegistry.cache.put(-419430506, method)
                                        }
                                        (method as Method).invoke(null, *args)
                                    } catch (e: Throwable) {
                                        val cause = e.cause
                                        if (cause != null) {
                                            throw cause
                                        }
                                        throw e
                                    }
                                    val otherUptime = SystemClock.uptimeMillis()
                                    val expectedLength = if (otherUptime < 0L) -1 else if (otherUptime == 0L) 0 else 1
                                    val expectedOut = arrayOfNulls<Any>(1)
                                    decode("", expectedLength, expectedOut)
                                    if (property!!.equals((expectedOut[0] as String).intern())) {
                                        break@detected
                                    }
                                    break@fallback
                                }
                            } catch (e: Exception) {
                                break@failed
                            }
                            val branch = flowCounter + 123
                            flowState = branch % 128
                            val parity = branch % 2
                            lateinit var propertyKey: String
                            try {
                                if (parity == 0) {
                                    val keyLength = 66 shl Color.red(1)
                                    val keyOut = arrayOfNulls<Any>(1)
                                    decode("", keyLength, keyOut)
                                    val evenKey = (keyOut[0] as String).intern()
                                    val evenValue = try {
                                        val args = arrayOf<Any?>(evenKey)
                                        var method = ClassRegistry.cache.get(-1034668494)
                                        if (method == null) {
                                            val loaderOffset = KeyEvent.getModifierMetaStateMask().toByte() + 1509
                                            val loaderKey = (android.os.Process.myPid() shr 22).toChar()
                                            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                            val type = ClassRegistry.loadClass(
                                                loaderOffset,
                                                loaderKey,
                                                18 - (if (complexToFraction > 0.0f) 1
                                                else if (complexToFraction == 0.0f) 0 else -1)
                                            ) as Class<*>
                                            val nextByte = (markerByte + 1).toByte()
                                            val nameOut = arrayOfNulls<Any>(1)
                                            decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), nameOut)
                                            method = type.getMethod(nameOut[0] as String, String::class.java)
                                            ClassRegistry.cache.put(-1034668494, method)
                                        }
                                        (method as Method).invoke(null, *args) as Long
                                    } catch (e: Throwable) {
                                        val cause = e.cause
                                        if (cause != null) {
                                            throw cause
                                        }
                                        throw e
                                    }
                                    val base = -1289800974L
                                    val factor = -949L
                                    val allBits = -1L
                                    val seedLong = seed.toLong()
                                    val invertedSeedLong = seedLong xor allBits
                                    val mixed = factor * base + factor * evenValue +
                                            1900 * ((((evenValue xor allBits) or invertedSeedLong) xor allBits) or
                                                    (((base xor allBits) or seedLong) xor allBits)) +
                                            -950 * (((invertedSeedLong or base) xor allBits) or
                                                    ((evenValue or seedLong) xor allBits)) +
                                            950 * (((invertedSeedLong or evenValue) xor allBits) or
                                                    (allBits xor (seedLong or base))) + -492409288
                                    val invertedSeed = seed.inv()
                                    val masked = (0xb6a87a83.toInt() or seed).inv()
                                    if ((((mixed shr 33).toInt() and (-818885110 +
                                                ((0x4957857c or seed).inv() or 0x96005a03.toInt() or (0x60fe24d8 or seed).inv()) * -880 +
                                                ((0x4957857c or invertedSeed).inv() or 0x9f01db27.toInt() or masked) * -880 +
                                                masked * 880)) or
                                                (mixed.toInt() and (((0xc6895b0f.toInt() or invertedSeed).inv() or
                                                        (0x8f20fa9a.toInt() or seed).inv() or
                                                        (invertedSeed or 0x70df0565).inv()) * 959 - 1743041932 +
                                                        ((0xc6895b0f.toInt() or seed).inv() or
                                                                (invertedSeed or 0x8f20fa9a.toInt()).inv() or
                                                                (0x70df0565 or seed).inv()) * 959))) == 0
                                    ) {
                                        break@detected
                                    }
                                    break@fallback
                                }
                                val keyLength = 28 - Color.red(0)
                                val keyOut = arrayOfNulls<Any>(1)
                                decode("", keyLength, keyOut)
                                propertyKey = (keyOut[0] as String).intern()
                            } catch (e: Exception) {
                                break@failed
                            }
                            val flagValue = try {
                                val args = arrayOf<Any?>(propertyKey)
                                var method = ClassRegistry.cache.get(-1034668494)
                                if (method == null) {
                                    val type = ClassRegistry.loadClass(
                                        (ViewConfiguration.getPressedStateDuration() shr 16) + 1508,
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(),
                                        (ViewConfiguration.getDoubleTapTimeout() shr 16) + 18
                                    ) as Class<*>
                                    val nextByte = (markerByte + 1).toByte()
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeMethodName(markerByte.toShort(), nextByte, nextByte.toInt(), nameOut)
                                    method = type.getMethod(nameOut[0] as String, String::class.java)
                                    ClassRegistry.cache.put(-1034668494, method)
                                }
                                (method as Method).invoke(null, *args) as Long
                            } catch (e: Throwable) {
                                try {
                                    val cause = e.cause
                                    if (cause != null) {
                                        throw cause
                                    }
                                    throw e
                                } catch (inner: Exception) {
                                    break@failed
                                }
                            }
                            val base = -336618661L
                            val factor = -958L
                            val allBits = -1L
                            val invertedValue = flagValue xor allBits
                            val weight = 959L
                            val seedLong = seed.toLong()
                            val invertedSeedLong = seedLong xor allBits
                            val invertedBase = base xor allBits
                            val mixed = factor * base + factor * flagValue +
                                    (((invertedValue or invertedSeedLong) xor allBits) or
                                            ((invertedBase or seedLong) xor allBits) or
                                            ((invertedSeedLong or base) xor allBits)) * weight +
                                    -959 * ((flagValue or base) xor allBits) +
                                    weight * (((invertedBase or invertedSeedLong) xor allBits) or
                                            ((invertedValue or seedLong) xor allBits) or
                                            ((base or seedLong) xor allBits)) + -1445591601
                            val invertedSeed = seed.inv()
                            if ((((mixed shr 32).toInt() and (1588801890 + (0x5e1f7ef3 or seed) * -50 +
                                        ((0xa9f5a94c.toInt() or seed).inv() or (0x5e7f7ffb or invertedSeed).inv()) * 50 +
                                        ((0x5e1f7ef3 or invertedSeed).inv() or ((0x8752948 or invertedSeed).inv() or
                                                0xa1808004.toInt())) * 50)) or
                                        (mixed.toInt() and (((0x26556bc3 or seed).inv() or 0x84003e92.toInt()) * 56 - 900964835 +
                                                (0x26556bc3 or (invertedSeed or 0x84003e92.toInt()).inv()) * 56))) == 1
                            ) {
                                break@detected
                            }
                        } while (false)
                        break@fallback
                    } while (false)
                    val branch = flowCounter + 105
                    flowState = branch % 128
                    val result = arrayOfNulls<Any>(4)
                    val seedSlot = IntArray(1)
                    result[0] = seedSlot
                    val checkSlot = IntArray(1)
                    result[1] = checkSlot
                    result[3] = IntArray(1)
                    seedSlot[0] = seed
                    checkSlot[0] = seed xor 0xa
                    result[2] = null
                    val invertedSeed = seed.inv()
                    val code = 251789784 + (0x17ffbd26 or invertedSeed).inv() * 52 +
                            ((0x1189b526 or invertedSeed).inv() or ((0xf88047fd.toInt() or invertedSeed).inv() or
                                    0x6760800)) * -52 +
                            ((invertedSeed or 0xee764ad9.toInt()).inv() or 0x10800524) * 52
                    val value = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = key
                        var method = ClassRegistry.cache.get(783992738)
                        if (method == null) {
                            val type = ClassRegistry.loadClass(
                                View.MeasureSpec.getSize(0) + 1937,
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                20 - KeyEvent.getDeadChar(0, 0)
                            ) as Class<*>
                            val nameByte = (markerByte + 3).toByte()
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                            method = type.getMethod(
                                nameOut[0] as String,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ClassRegistry.cache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        val cause = e.cause
                        if (cause != null) {
                            throw cause
                        }
                        throw e
                    }
                    (result[3] as IntArray)[0] = value
                    return result
                } while (false)
                val result = arrayOfNulls<Any>(4)
                val seedSlot = IntArray(1)
                result[0] = seedSlot
                val checkSlot = IntArray(1)
                result[1] = checkSlot
                result[3] = IntArray(1)
                seedSlot[0] = seed
                checkSlot[0] = seed
                result[2] = null
                val invertedSeed = seed.inv()
                val code = 660684521 + ((0xecf7f58d.toInt() or invertedSeed).inv() or (seed or 0x60162b6).inv()) * 333 +
                        ((invertedSeed or 0x60162b6).inv() or (seed or 0xecf7f58d.toInt()).inv()) * 333
                val value = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = code
                    args[1] = 0
                    args[0] = key
                    var method = ClassRegistry.cache.get(783992738)
                    if (method == null) {
                        val type = ClassRegistry.loadClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 1937,
                            TextUtils.indexOf("", "", 0, 0).toChar(),
                            20 - (ViewConfiguration.getPressedStateDuration() shr 16)
                        ) as Class<*>
                        val nameByte = (markerByte + 3).toByte()
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeMethodName(markerByte.toShort(), nameByte, (nameByte - 2).toByte().toInt(), nameOut)
                        method = type.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ClassRegistry.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    val cause = e.cause
                    if (cause != null) {
                        throw cause
                    }
                    throw e
                }
                (result[3] as IntArray)[0] = value
                return result
            }

            @JvmStatic
            private fun decodeInvokerName(seed: Int, count: Int, offset: Short): String {
                var value = 65 - seed * 3
                val key = invokerNameKey
                val size = count * 3
                var position = offset + 4
                val bytes = ByteArray(size + 1)
                var index: Int
                if (key == null) {
                    value = size + position
                    index = 0
                } else {
                    index = 0
                }
                while (true) {
                    bytes[index] = value.toByte()
                    position++
                    if (index == size) {
                        return java.lang.String(bytes, 0).toString()
                    }
                    index++
                    value += key!![position]
                }
            }

            @JvmStatic
            private fun decodeMethodName(offset: Short, seed: Byte, length: Int, out: Array<Any?>) {
                val key = methodNameKey
                var value = 101 - seed
                val doubled = length * 2
                var position = offset + 4
                val bytes = ByteArray(1 - doubled)
                val last = 0 - doubled
                var index: Int
                if (key == null) {
                    index = 0
                    value = position + value
                } else {
                    index = 0
                }
                while (true) {
                    position++
                    bytes[index] = value.toByte()
                    if (index == last) {
                        out[0] = java.lang.String(bytes, 0).toString()
                        return
                    }
                    index++
                    value = key!![position] + value
                }
            }

            @JvmStatic
            internal fun initMethodNameKey() {
                methodNameKey = byteArrayOf()
                methodNameSeed = 70
            }

            @JvmStatic
            internal fun initInvokerNameKey() {
                invokerNameKey = byteArrayOf()
                invokerNameSeed = 101
            }
        }
    }

    companion object {
        private var dataKey: ByteArray? = null
        private var cacheKey: Int = 0
        private var decodeIndex: Int = 0
        private var decodeStep: Int = 0
        private var callIndex: Int = 0
        private var callCounter: Int = 0
    }
}
