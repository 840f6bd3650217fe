package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGatt
import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.gatt.connection.state.StorageStateDelegate
import com.assaabloy.mobilekeys.api.ble.gatt.session.handler.GattSessionHandler
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import java.lang.reflect.Method

abstract class GattSessionBase(
    private val context: Context,
    private val scheduler: Scheduler,
    private val storageStateDelegate: StorageStateDelegate
) : GattSessionHandler {

    private var currentState: SessionState? = null
    private var gattCallback: BluetoothGatt? = null
    private var bluetoothStateReceiver: BluetoothStateChangeReceiver? = null

    companion object {
        private val encodedTable: ByteArray? = null
        private var flowCounter: Int = 0
    }

    object ConstantHolder {
        private var encodedData: ByteArray? = null
        private var keyD: Int = 0
        private var instanceCounter: Int = 0
        private var keyC: Long = 0
        private var keyA: Int = 0

        // Reflected methods are cached in ReflectionCache under fixed ids; failures rethrow the wrapped cause.
        @JvmStatic
        fun probe(context: Context?, value: Int, argument: Int): Array<Any?> {
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value
                result[2] = null
                val masked = (0x8a200c6 or value).inv()
                val mixed = -1168619678 + (0x10456c20 or masked) * -814 +
                        (masked or ((value.inv() or 0xef98939d.toInt()).inv() or 0x8800084)) * 407 +
                        ((value or 0x10676c62).inv() or ((0xf75dff39.toInt() or value).inv() or 0x8800084)) * 407
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = 1936 - TextUtils.indexOf("", '0', 0)
                        val classKey = View.resolveSize(0, 0).toChar()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId, classKey,
                            20 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                return result
            }

            val infoObject = try {
                val classNameSeed = -2112598538 - (Process.myPid() shr 22)
                val classNameKey = (ViewConfiguration.getLongPressTimeout() shr 16).toChar()
                val className = arrayOfNulls<Any>(1)
                decryptString(classNameSeed, "", classNameKey, "", "", className)
                val holderClass = Class.forName((className[0] as String).intern())
                val methodNameSeed = ViewConfiguration.getScrollDefaultDelay() shr 16
                val methodNameKey = ((ViewConfiguration.getJumpTapTimeout() shr 16) + 1262).toChar()
                val methodName = arrayOfNulls<Any>(1)
                decryptString(methodNameSeed, "", methodNameKey, "", "", methodName)
                holderClass.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val argb = Color.argb(0, 0, 0, 0)
            val fieldClassKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
            val fieldClassName = arrayOfNulls<Any>(1)
            decryptString(argb, "", fieldClassKey, "", "", fieldClassName)
            val fieldClass = Class.forName((fieldClassName[0] as String).intern())
            val fieldNameSeed = View.MeasureSpec.makeMeasureSpec(0, 0) - 378338142
            val fieldNameKey = (KeyEvent.normalizeMetaState(0) + 55514).toChar()
            val fieldName = arrayOfNulls<Any>(1)
            decryptString(fieldNameSeed, "", fieldNameKey, "", "", fieldName)

            val result: Array<Any?>
            if ((fieldClass.getField((fieldName[0] as String).intern()).getInt(infoObject) and 2) != 0) {
                val counter = instanceCounter + 123
                keyD = counter % 128
                val parity = counter % 2
                result = arrayOfNulls(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value xor 1
                result[2] = null
                val mixed = 76728684 + ((0xf8db4708.toInt() or value).inv() or 0xe81b4308.toInt()) * -502 +
                        (value.inv() or 0xf9fff739.toInt()).inv() * -502 +
                        (0xf8db4708.toInt() or (0xee1b4bce.toInt() or value).inv()) * 502
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 16
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val resolvedClass = ReflectionCache.resolveClass(
                            1937 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), Color.alpha(0).toChar(),
                            20 - Color.blue(0)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                val nextCounter = keyD + 35
                instanceCounter = nextCounter % 128
                val nextParity = nextCounter % 2
            } else {
                result = arrayOfNulls(4)
                result[0] = IntArray(1)
                result[1] = IntArray(1)
                result[3] = IntArray(1)
                (result[0] as IntArray)[0] = value
                (result[1] as IntArray)[0] = value
                result[2] = null
                val inverted = value.inv()
                val mixed = -804737064 + ((0xcc28bd10.toInt() or value).inv() or (0xe5322a39.toInt() or inverted).inv()) * -1808 +
                        ((0xdeedfdd6.toInt() or value).inv() or (inverted or 0xf7f76aff.toInt()).inv()) * 904 +
                        ((0x1acdd5c6 or value).inv() or 0x12c540c6 or (0x33d742ef or inverted).inv()) * 904
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1937
                        val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId,
                            ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 1).toChar(),
                            20 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
            }
            if ((result[1] as IntArray)[0] != value) {
                return result
            }

            val entries = try {
                var method: Any? = ReflectionCache.cache.get(-2047097159)
                if (method == null) {
                    val resolvedClass = ReflectionCache.resolveClass(
                        1452 - ImageFormat.getBitsPerPixel(0),
                        (TextUtils.lastIndexOf("", '0', 0, 0) + 64575).toChar(),
                        View.MeasureSpec.getSize(0) + 18
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first + 2).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                    method = resolvedClass.getMethod(methodName[0] as String)
                    ReflectionCache.cache.put(-2047097159, method)
                }
                (method as Method).invoke(null) as Set<*>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val firstClassId = (ViewConfiguration.getLongPressTimeout() shr 16) + 1453
            val firstClassKey = (64574 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar()
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            val firstClass = ReflectionCache.resolveClass(
                firstClassId, firstClassKey,
                (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 17
            ) as Class<*>
            val first: Byte = 0
            val third = (first + 3).toByte()
            val firstFieldName = arrayOfNulls<Any>(1)
            decodeInto(first, third, (third - 3).toByte().toInt(), firstFieldName)
            var listed = entries.contains(firstClass.getField(firstFieldName[0] as String).get(null))
            if (!listed) {
                val secondClassId = 1452 - ImageFormat.getBitsPerPixel(0)
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val secondClass = ReflectionCache.resolveClass(
                    secondClassId,
                    (64575 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                    (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 18
                ) as Class<*>
                val length = encodedData!!.size.toByte()
                val secondFieldName = arrayOfNulls<Any>(1)
                decodeInto(first, length, (length - 4).toByte().toInt(), secondFieldName)
                listed = entries.contains(secondClass.getField(secondFieldName[0] as String).get(null))
            }
            if (listed && Build.VERSION.SDK_INT == 30) {
                val apiResult = arrayOfNulls<Any>(4)
                apiResult[0] = IntArray(1)
                apiResult[1] = IntArray(1)
                apiResult[3] = IntArray(1)
                (apiResult[0] as IntArray)[0] = value
                (apiResult[1] as IntArray)[0] = value
                apiResult[2] = null
                val mixed = 1797244448 + (0xfbdffefd.toInt() or value) * -627 +
                        ((0x522a5e2 or value).inv() or 0x1e2c130b) * -627 +
                        ((value or 0x1e2c130b).inv() or (value.inv() or 0xfadd5a1d.toInt()).inv()) * 627
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 0
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val classId = 1937 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                        val classKey = (Process.myTid() shr 22).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val resolvedClass = ReflectionCache.resolveClass(
                            classId, classKey,
                            21 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)
                        ) as Class<*>
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (apiResult[3] as IntArray)[0] = computed
                return apiResult
            }

            // Any exception while reading the property falls through to the default result.
            var matched = false
            try {
                if (Build.VERSION.SDK_INT > 33) {
                    val red = Color.red(0)
                    val propertyKey = ((ViewConfiguration.getScrollBarSize() shr 8) + 61080).toChar()
                    val propertyName = arrayOfNulls<Any>(1)
                    decryptString(red, "", propertyKey, "", "", propertyName)
                    val name = (propertyName[0] as String).intern()
                    val propertyValue = try {
                        val lookupArgs = arrayOf<Any?>(name)
                        var method: Any? = ReflectionCache.cache.get(-1034668494)
                        if (method == null) {
                            val classId = TextUtils.lastIndexOf("", '0', 0, 0) + 1509
                            val convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val resolvedClass = ReflectionCache.resolveClass(
                                classId,
                                (if (convertQuartSecToDecDegrees > 0.0) 1 else if (convertQuartSecToDecDegrees == 0.0) 0 else -1).toChar(),
                                18 - (ViewConfiguration.getTouchSlop() shr 8)
                            ) as Class<*>
                            val length = encodedData!!.size.toByte()
                            val methodName = arrayOfNulls<Any>(1)
                            decodeInto(first, length, (length - 4).toByte().toInt(), methodName)
                            method = resolvedClass.getMethod(methodName[0] as String, String::class.java)
                            ReflectionCache.cache.put(-1034668494, method)
                        }
                        (method as Method).invoke(null, *lookupArgs) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val base = -365771463L
                    val allBits = -1L
                    val invertedProperty = propertyValue xor allBits
                    val widened = value.toLong()
                    val invertedWidened = widened xor allBits
                    val mixedLong = 50 * base + -97 * propertyValue +
                            98 * (((invertedProperty or invertedWidened) xor allBits) or ((invertedProperty or base) xor allBits)) +
                            -49 * (invertedProperty or (((base xor allBits) or invertedWidened) xor allBits) or ((base or widened) xor allBits)) +
                            49 * (((base or propertyValue) xor allBits) or ((invertedProperty or widened) xor allBits)) + -1416438799
                    val inverted = value.inv()
                    val highMask = (0xef9ded79.toInt() or value).inv()
                    val lowMask = (0x13da4d2b or value).inv()
                    matched = (((mixedLong shr 32).toInt() and (1912513984 +
                            ((0x916312ce.toInt() or inverted).inv() or 0x660c6831 or highMask) * -502 +
                            ((inverted or 0xf76f7aff.toInt()).inv() or highMask) * 502)) or
                            (mixedLong.toInt() and ((0x85a11001.toInt() or lowMask) * -658 - 2057982745 +
                                    (lowMask or 0x84211000.toInt()) * 658))) == 1
                } else {
                    val propertyNameSeed = (ViewConfiguration.getJumpTapTimeout() shr 16) - 1217552484
                    val propertyKey = ((ViewConfiguration.getEdgeSlop() shr 16) + 51274).toChar()
                    val propertyName = arrayOfNulls<Any>(1)
                    decryptString(propertyNameSeed, "", propertyKey, "", "", propertyName)
                    val name = (propertyName[0] as String).intern()
                    val propertyValue: Any? = try {
                        val lookupArgs = arrayOf<Any?>(name)
                        var method: Any? = ReflectionCache.cache.get(-419430506)
                        if (method == null) {
                            val classId = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 2095
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val resolvedClass = ReflectionCache.resolveClass(
                                classId,
                                (51304 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            ) as Class<*>
                            val copy = first
                            val methodName = arrayOfNulls<Any>(1)
                            decodeInto(first, copy, copy.toInt(), methodName)
                            method = resolvedClass.getMethod(methodName[0] as String, String::class.java)
                            ReflectionCache.cache.put(-419430506, method)
                        }
                        (method as Method).invoke(null, *lookupArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val expectedSeed = 1486750396 - TextUtils.lastIndexOf("", '0', 0)
                    val expectedKey = (60305 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar()
                    val expected = arrayOfNulls<Any>(1)
                    decryptString(expectedSeed, "", expectedKey, "", "", expected)
                    val equals = propertyValue!!.equals((expected[0] as String).intern())
                    val counter = keyD + 25
                    instanceCounter = counter % 128
                    val parity = counter % 2
                    matched = equals
                }
            } catch (e: Exception) {
                matched = false
            }

            if (matched) {
                val counter = instanceCounter + 79
                keyD = counter % 128
                val parity = counter % 2
                val matchedResult = arrayOfNulls<Any>(4)
                matchedResult[0] = IntArray(1)
                matchedResult[1] = IntArray(1)
                matchedResult[3] = IntArray(1)
                (matchedResult[0] as IntArray)[0] = value
                (matchedResult[1] as IntArray)[0] = value xor 0xa
                matchedResult[2] = null
                val inverted = value.inv()
                val mixed = -1377814560 + (value or 0xd90ed23a.toInt()) * 140 +
                        ((0xd90ed23a.toInt() or inverted).inv() or 0x26f008c4) * -280 +
                        ((0x3ffa9aee or inverted).inv() or 0xc0044010.toInt() or (value or 0xd90ff73b.toInt()).inv()) * 140
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = mixed
                    callArgs[1] = 16
                    callArgs[0] = argument
                    var method: Any? = ReflectionCache.cache.get(783992738)
                    if (method == null) {
                        val resolvedClass = ReflectionCache.resolveClass(
                            1937 - (ViewConfiguration.getTouchSlop() shr 8), View.resolveSize(0, 0).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20
                        ) as Class<*>
                        val second = (first + 2).toByte()
                        val methodName = arrayOfNulls<Any>(1)
                        decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                        method = resolvedClass.getMethod(
                            methodName[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (matchedResult[3] as IntArray)[0] = computed
                return matchedResult
            }

            val defaultResult = arrayOfNulls<Any>(4)
            defaultResult[0] = IntArray(1)
            defaultResult[1] = IntArray(1)
            defaultResult[3] = IntArray(1)
            (defaultResult[0] as IntArray)[0] = value
            (defaultResult[1] as IntArray)[0] = value
            defaultResult[2] = null
            val inverted = value.inv()
            val mixed = 1476073 + ((0xc8bd9014.toInt() or inverted).inv() or 0xe1c6fd3d.toInt()) * -602 +
                    ((value or 0xc8bd9014.toInt()).inv() or 0x21426d29 or (0xf7c6ffff.toInt() or inverted).inv()) * -301 +
                    (inverted or 0xe1c6fd3d.toInt()).inv() * 301
            val computed = try {
                val callArgs = arrayOfNulls<Any>(3)
                callArgs[2] = mixed
                callArgs[1] = 0
                callArgs[0] = argument
                var method: Any? = ReflectionCache.cache.get(783992738)
                if (method == null) {
                    val resolvedClass = ReflectionCache.resolveClass(
                        1936 - ExpandableListView.getPackedPositionChild(0L), Color.alpha(0).toChar(),
                        19 - MotionEvent.axisFromString("")
                    ) as Class<*>
                    val second = (first + 2).toByte()
                    val methodName = arrayOfNulls<Any>(1)
                    decodeInto(first, second, (second - 2).toByte().toInt(), methodName)
                    method = resolvedClass.getMethod(
                        methodName[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(783992738, method)
                }
                (method as Method).invoke(null, *callArgs) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (defaultResult[3] as IntArray)[0] = computed
            val counter = instanceCounter + 89
            keyD = counter % 128
            if (counter % 2 != 0) {
                val trap = 47 / 0
            }
            return defaultResult
        }
    }
}
