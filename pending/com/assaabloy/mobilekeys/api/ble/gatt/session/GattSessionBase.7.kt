package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.gatt.device.BleDeviceException
import com.assaabloy.mobilekeys.api.ble.gatt.device.BleDeviceSession
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.cipher.runtime.CipherState
import java.lang.reflect.Method

abstract class GattSessionBase(
    private val context: Context,
    private val scheduler: Scheduler,
    private val connectedCallback: SessionStateListener
) : GattConnectionListener {

    private var gatt: BluetoothGatt? = null
    private var stateReceiver: BluetoothStateChangeReceiver? = null
    private var connected = false

    protected val gattHelper: BleDeviceSession?
        get() = dispatch(
            arrayOf<Any?>(this),
            -1355546011,
            1355546016,
            System.identityHashCode(this)
        ) as BleDeviceSession?

    protected val appContext: Context?
        get() = dispatch(
            arrayOf<Any?>(this),
            1141114308,
            -1141114308,
            System.identityHashCode(this)
        ) as Context?

    protected abstract fun setState(state: Int)
    protected abstract fun handleGattEvent(gatt: BluetoothGatt, status: Int)
    protected abstract fun checkGatt(gatt: BluetoothGatt?): Boolean

    class ConstantHolder private constructor() {
        companion object {
            private var decodeTable: ByteArray? = null

            private var decodeTableKey = 0

            private var cipherTable: ByteArray? = null

            private var cipherTableKey = 0

            private var branchState = 0

            private var branchStep = 0

            private var flowState = 0

            private var flowStep = 0

            private var longKey = 0L

            private var intKey = 0

            private var charKey = '\u0000'

            init {
                initCipherTable()
                branchState = 0
                branchStep = 1
                initDecodeTable()
                flowState = 0
                flowStep = 1
                longKey = 3864467500796039111L
                intKey = 553027354
                charKey = '\u871a'
            }

            // Decodes the characters of data with the seed and table, writing the text into out[0].
            private fun decode(shift: Int, data: String?, seedMask: Char, table: String?, seed: String?, out: Array<Any?>) {
                val seedChars: CharArray?
                if (seed != null) {
                    val step = branchStep + 121
                    branchState = step % 128
                    val parity = step % 2
                    seedChars = seed.toCharArray()
                } else {
                    seedChars = null
                }
                val tableChars: CharArray?
                if (table != null) {
                    val step = branchStep + 89
                    branchState = step % 128
                    val parity = step % 2
                    tableChars = table.toCharArray()
                } else {
                    tableChars = null
                }
                val dataChars = data?.toCharArray()
                val state = CipherState()
                val keyLength = seedChars!!.size
                val keys = CharArray(keyLength)
                val tableLength = tableChars!!.size
                val tableCopy = CharArray(tableLength)
                System.arraycopy(seedChars, 0, keys, 0, keyLength)
                System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
                keys[0] = (keys[0].code xor seedMask.code).toChar()
                tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
                val dataLength = dataChars!!.size
                val result = CharArray(dataLength)
                state.index = 0
                while (state.index < dataLength) {
                    val step = branchStep + 71
                    branchState = step % 128
                    val parity = step % 2
                    var tableIndex = 0
                    var keyIndex = 0
                    try {
                        val indexArgs = arrayOf<Any?>(state)
                        var method = ReflectionCache.methodCache.get(1676629951)
                        if (method == null) {
                            val classId = TextUtils.indexOf("", "") + 1654
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            val uptimeNanos = SystemClock.elapsedRealtimeNanos()
                            val holder = ReflectionCache.loadClass(
                                classId,
                                (49746 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                                (if (uptimeNanos < 0L) -1 else if (uptimeNanos == 0L) 0 else 1) + 18
                            ) as Class<*>
                            val first = (-1).toByte()
                            val second = (first + 1).toByte()
                            method = holder.getMethod(decodeString(first.toInt(), second.toShort(), second), Any::class.java)
                            ReflectionCache.methodCache.put(1676629951, method)
                        }
                        tableIndex = (method as Method).invoke(null, *indexArgs) as Int
                        val keyArgs = arrayOf<Any?>(state)
                        var keyMethod = ReflectionCache.methodCache.get(-1484491864)
                        if (keyMethod == null) {
                            val classId = View.getDefaultSize(0, 0) + 1858
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val holder = ReflectionCache.loadClass(
                                classId,
                                (35386 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                                20 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)
                            ) as Class<*>
                            val first = (-1).toByte()
                            val second = (first + 1).toByte()
                            keyMethod = holder.getMethod(decodeString(first.toInt(), second.toShort(), (second + 1).toByte()), Any::class.java)
                            ReflectionCache.methodCache.put(-1484491864, keyMethod)
                        }
                        keyIndex = (keyMethod as Method).invoke(null, *keyArgs) as Int
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    val scaledKey = keys[state.index % 4].code * 32718
                    val tableChar = tableCopy[tableIndex]
                    try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = tableChar.code
                        args[1] = scaledKey
                        args[0] = state
                        var method = ReflectionCache.methodCache.get(480127964)
                        if (method == null) {
                            val holder = ReflectionCache.loadClass(
                                1997 - Color.blue(0),
                                View.MeasureSpec.getMode(0).toChar(),
                                ExpandableListView.getPackedPositionGroup(0L) + 20
                            ) as Class<*>
                            val first = (-1).toByte()
                            method = holder.getMethod(
                                decodeString(first.toInt(), (first + 1).toShort(), cipherTable!!.size.toByte()),
                                Any::class.java,
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(480127964, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    val mixedKey = keys[keyIndex].code * 32718
                    val mixedChar = tableCopy[tableIndex]
                    val nextChar = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = mixedChar.code
                        args[0] = mixedKey
                        var method = ReflectionCache.methodCache.get(-1202736295)
                        if (method == null) {
                            val firstLength = PointF.length(0.0f, 0.0f)
                            val classId = (if (firstLength > 0.0f) 1 else if (firstLength == 0.0f) 0 else -1) + 587
                            val classKey = (51229 - TextUtils.getOffsetBefore("", 0)).toChar()
                            val secondLength = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (secondLength > 0.0f) 1 else if (secondLength == 0.0f) 0 else -1) + 63
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-1202736295, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (error: Throwable) {
                        throw error.cause ?: error
                    }
                    tableCopy[keyIndex] = nextChar
                    keys[keyIndex] = state.value
                    result[state.index] = ((dataChars[state.index].code xor keys[keyIndex].code).toLong() xor
                            (longKey xor 0xd3db8f8f20f6871aUL.toLong()) xor
                            (intKey.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toLong() xor
                            (charKey.code.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toChar().code.toLong())
                        .toInt().toChar()
                    state.index++
                }
                val text = String(result)
                val step = branchState + 101
                branchStep = step % 128
                if (step % 2 == 0) {
                    throw NullPointerException()
                }
                out[0] = text
            }
        }
    }

    companion object {

        private var encodedTable: ByteArray? = null

        private var encodedTableKey = 0

        private var branchState = 0

        private var branchStep = 0

        // Rebuilds a name from the encoded table, one byte per step.
        private fun print(seed: Int, length: Short, position: Int): String {
            val table = encodedTable
            var tablePosition = 4 - position * 4
            var value = seed + 112
            val scaled = length * 3
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var count: Int
            if (table == null) {
                value += -last
                count = 0
                tablePosition++
            } else {
                count = 0
            }
            while (true) {
                bytes[count] = value.toByte()
                if (count == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                val next = table!![tablePosition]
                count++
                value += -next
                tablePosition++
            }
        }

        internal fun initEncodedTable() {
            encodedTable = byteArrayOf()
            encodedTableKey = 32
        }

        @JvmStatic
        fun getLogger(gattSession: GattSessionBase): Log4KeysLogger? =
            dispatch(
                arrayOf<Any?>(gattSession), 1696748692, -1696748688,
                System.currentTimeMillis().toInt()
            ) as Log4KeysLogger?

        private fun getRemoteDevice(context: Context, address: String): BluetoothDevice? {
            return dispatch(
                arrayOf<Any?>(context, address),
                -1473704473,
                1473704475, System.currentTimeMillis().toInt()
            ) as BluetoothDevice?
        }

        @Suppress("UNCHECKED_CAST")
        private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
            throw thrown as T
        }
    }

    @Throws(BleDeviceException::class)
    private fun attachGatt(gatt: BluetoothGatt) {
        dispatch(
            arrayOf<Any?>(this, gatt),
            1360753649, -1360753648, System.identityHashCode(this)
        )
    }

    private fun wrapCallback(wrapper: BluetoothGattCallback): GattEventLogger? =
        dispatch(
            arrayOf<Any?>(this, wrapper),
            2120871061, -2120871058, System.identityHashCode(this)
        ) as GattEventLogger?

    protected abstract fun connectDevice(
        device: BluetoothDevice,
        callback: BluetoothGattCallback
    ): BluetoothGatt
}
