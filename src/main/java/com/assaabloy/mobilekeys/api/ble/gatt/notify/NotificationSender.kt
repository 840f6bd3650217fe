/*
 * Sends a GATT characteristic notification through a BluetoothGattServer and logs the status code
 * that the call returns. The init block gets the logger by invoking a static method found through
 * reflection, and keeps that Method in ReflectionCache under an integer key so later instances
 * skip the lookup. notifyCharacteristic builds its log message at run time by passing an encoded
 * string to decodeInto. decodeInto turns each char into a long through a cached reflective call,
 * masks it with the companion's key, and moves a shared DecodeState forward through a second
 * cached call. The boolean result depends only on the returned status.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.notify

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattServer
import android.content.Context
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler
import com.assaabloy.mobilekeys.api.ble.gatt.server.GattServerSession
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.decoder.state.DecodeState

import java.lang.reflect.Method

/**
 * Passes all four constructor arguments straight to GattServerSession and overrides only
 * notifyCharacteristic.
 */
class NotificationSender(scheduler: Scheduler, context: Context, sessionHandler: SessionHandler, openingRecord: OpeningRecord) : GattServerSession(scheduler, context, sessionHandler, openingRecord) {
    /**
     * Assigned once in init; if that lookup throws, the object is never built, so this field is
     * never left unset.
     */
    private val logger: Log4KeysLogger

    init {
        // Obtains the logger for this class through a reflectively resolved factory method
        logger = try {
            // The class object is the only argument passed to the factory method, matching the
            // single Class parameter it is looked up with.
            val args = arrayOf<Any?>(NotificationSender::class.java)
            var method = ReflectionCache.cache.get(1405106203)
            if (method == null) {
                method = (ReflectionCache.resolveClass(703 - (ViewConfiguration.getFadingEdgeLength() shr 16),
                        (-1 - MotionEvent.axisFromString("")).toChar(),
                        (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 43) as Class<*>)
                        .getMethod("", Class::class.java)
                ReflectionCache.cache.put(1405106203, method)
            }
            (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (e: Throwable) {
            // Reflective calls wrap the callee's exception, so the cause is rethrown to keep the
            // real error visible; if there is no cause, the wrapper itself is thrown.
            throw e.cause ?: e
        }
    }

    /**
     * Returns true only when the platform call reports status 0; any other code gives false.
     */
    override fun notifyCharacteristic(server: BluetoothGattServer, device: BluetoothDevice, characteristic: BluetoothGattCharacteristic, bs: ByteArray): Boolean {
        // counter updates have no effect on the result
        val step = offset + 93
        // With offset at its initial 1, step is 94, so slot becomes 94.
        slot = step % 128
        // Passing false for confirm sends a notification rather than an indication, so the remote
        // client sends no acknowledgement.
        val notifyCharacteristicChanged: Int = server.notifyCharacteristicChanged(device, characteristic, false, bs)
        val logger = this.logger
        // resolveSize(0, 0) returns 0 for an unspecified measure spec, so seed is 23311.
        val seed = View.resolveSize(0, 0) + 23311
        val out = arrayOfNulls<Any>(1)
        decodeInto("\u1318\u1339\u1322\u133f\u1330\u133f\u1335\u1337\u1322\u133f\u1339\u1338\u1376\u1325\u1333\u1338\u1322\u1376\u1322\u1339\u1376\u1322\u133e\u1333\u1376\u1324\u1333\u1337\u1332\u1333\u1324\u137a\u1376\u1325\u1322\u1337\u1322\u1323\u1325\u1376\u132d\u132b", seed, out)
        // The decoded text is interned and logged with the status code as its argument.
        logger.debug((out[0] as String).intern(), notifyCharacteristicChanged)
        // A status of 0 is the platform's success code.
        if (notifyCharacteristicChanged == 0) {
            val next = offset + 89
            slot = next % 128
            return true
        }
        return false
    }

    companion object {
        /**
         * Read only by decodeString; initDecodeTable sets it to an empty array, not null.
         */
        private var decodeTable: ByteArray? = null
        private var decodeKey: Int = 0
        /**
         * counter and offset are read only to compute the values stored in cursor and slot.
         */
        private var counter: Int = 0
        private var cursor: Int = 0
        private var slot: Int = 0
        private var offset: Int = 0
        /**
         * Mask source for both decode branches; set in the static initializer before any
         * decodeInto call.
         */
        private var key: Long = 0

        /**
         * Runs once when the class loads, so the key and table are set before the first
         * notification.
         */
        init {
            initDecodeTable()
            counter = 0
            cursor = 1
            slot = 0
            offset = 1
            key = 105389401309452130L
        }

        // Decodes the encoded string s with the given seed and stores the result in out[0]
        private fun decodeInto(s: String, seed: Int, out: Array<Any?>) {
            // With counter at 0, step is 121, so cursor becomes 121.
            val step = counter + 121
            cursor = step % 128
            val cs = s.toCharArray()
            val state = DecodeState()
            state.seed = seed
            val length = cs.size
            // Holds one masked long per input char; the second loop turns these into chars.
            val ls = LongArray(length)
            state.index = 0
            // The loop body never changes state.index directly, so the reflective call that takes
            // state as both arguments must move it forward for the loop to end.
            while (state.index < cs.size) {
                val branch = counter + 45
                cursor = branch % 128
                // counter stays 0, so branch is 45, which is odd, and the else path below is the
                // one taken.
                if (branch % 2 == 0) {
                    val index = state.index
                    val c = cs[state.index]
                    val longValue = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = c.code
                        // Both branches share cache key 233512389, so whichever branch resolves
                        // the method first supplies it to the other.
                        var method = ReflectionCache.cache.get(233512389)
                        if (method == null) {
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            method = (ReflectionCache.resolveClass(874 - (if (convertQuartSecToDecDegrees > 0.0) 1
                                    else if (convertQuartSecToDecDegrees == 0.0) 0 else -1),
                                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(),
                                    TextUtils.getOffsetBefore("", 0) + 17) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(233512389, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Reduces the value modulo key minus a constant.
                    ls[index] = longValue % (key - 2769997483143487291L)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(562398442)
                        if (method == null) {
                            val classIndex = 1759 - TextUtils.getTrimmedLength("")
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val owner = ReflectionCache.resolveClass(classIndex,
                                    ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1).toChar(),
                                    20 - KeyEvent.keyCodeFromString("")) as Class<*>
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            // The method name comes from decodeString, so the lookup uses that
                            // name together with two Object parameters.
                            method = owner.getMethod(decodeString(b.toShort(), b1.toShort(), b1.toInt()), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(562398442, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                } else {
                    val index = state.index
                    val c = cs[state.index]
                    val longValue = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = state
                        args[1] = state
                        args[0] = c.code
                        var method = ReflectionCache.cache.get(233512389)
                        if (method == null) {
                            // Resolves the same method as the other branch, with class-resolution
                            // arguments computed from different platform calls.
                            val classIndex = 874 - (ViewConfiguration.getScrollBarSize() shr 8)
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            method = (ReflectionCache.resolveClass(classIndex,
                                    (-1 - (if (packedPositionForChild < 0L) -1
                                    else if (packedPositionForChild == 0L) 0 else 1)).toChar(),
                                    (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 17) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(233512389, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Masks the value by XOR with key XOR a constant.
                    ls[index] = longValue xor (key xor 0x26710208eb7e5f3bL)
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(562398442)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass(1759 - View.resolveSize(0, 0),
                                    (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                    20 - KeyEvent.keyCodeFromString("")) as Class<*>
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            method = owner.getMethod(decodeString(b.toShort(), b1.toShort(), b1.toInt()), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(562398442, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
            }
            // Second pass: each long is cut to its low 16 bits to form a char.
            val cs1 = CharArray(length)
            state.index = 0
            // The index is reset to 0 first, and as in the first loop, only the reflective call
            // advances it.
            while (state.index < cs.size) {
                val step2 = counter + 13
                cursor = step2 % 128
                cs1[state.index] = ls[state.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(state, state)
                    var method = ReflectionCache.cache.get(562398442)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(1759 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                20 - (Process.myTid() shr 22)) as Class<*>
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        method = owner.getMethod(decodeString(b.toShort(), b1.toShort(), b1.toInt()), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(562398442, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // The caller reads the result from out[0].
            out[0] = String(cs1)
        }

        // Builds a method name from the decode table
        private fun decodeString(s: Short, s1: Short, i: Int): String {
            // Writes last + 1 bytes. The first byte is the starting value, and each later byte
            // adds the next table entry to the running value.
            var position = s + 4
            val table = decodeTable
            var value = 102 - i * 2
            // Every caller passes s1 = 0, so last is 0 and the buffer holds one byte; the loop
            // returns on its first pass without reading the table.
            val last = s1 * 4
            val bs = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                index = 0
                value = position + value
            } else {
                index = 0
            }
            while (true) {
                bs[index] = value.toByte()
                position++
                if (index == last) {
                    // The String(byte[], hibyte) constructor with hibyte 0 maps each byte to a
                    // char equal to its low 8 bits.
                    return java.lang.String(bs, 0).toString()
                }
                index++
                value = table!![position] + value
            }
        }

        private fun initDecodeTable() {
            // The table is empty but non-null, so decodeString takes its else path.
            decodeTable = ByteArray(0)
            decodeKey = 136
        }
    }
}
