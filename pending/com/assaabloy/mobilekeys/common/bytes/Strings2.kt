@file:JvmName("Strings2")

package com.assaabloy.mobilekeys.common.bytes

import android.graphics.ImageFormat
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ByteCursor
import java.io.Closeable
import java.lang.reflect.Method
import kotlin.io.use

private object cipher {
    private var encodedData: ByteArray? = ByteArray(0)
    private var offset = 75
    private var key1: Char = '\ua451'
    private var key2: Char = '\u4417'
    private var key3: Char = '\u8942'
    private var key4: Char = '\u9a8e'

    // Decrypts an obfuscated string pairwise through reflectively loaded helpers; the result goes to reference[0]
    fun decodeChars(string: String?, length: Int, reference: Array<Any?>) {
        val encoded = string!!.toCharArray()
        val cursor = ByteCursor()
        val result = CharArray(encoded.size)
        cursor.index = 0
        val block = CharArray(2)
        while (cursor.index < encoded.size) {
            block[0] = encoded[cursor.index]
            block[1] = encoded[cursor.index + 1]
            var sum = 58224
            var round = 0
            // 16 rounds over each pair of characters
            while (round < 16) {
                val right = block[1]
                val left = block[0]
                val mixed = (left.code + sum) xor
                    ((left.code shl 4) + (key3.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                val shifted = left.code ushr 5
                val decodedRight = try {
                    var method = ReflectionCache.methods.get(920174573)
                    if (method == null) {
                        val classId = (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 532
                        val classKey = (50956 - TextUtils.lastIndexOf("", '0', 0)).toChar()
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        method = (ReflectionCache.loadClass(
                            classId,
                            classKey,
                            55 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(920174573, method)
                    }
                    (method as Method).invoke(null, right.code, mixed, shifted, key4.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[1] = decodedRight
                val currentLeft = block[0]
                val mixed2 = (decodedRight.code + sum) xor
                    ((decodedRight.code shl 4) + (key1.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                val shifted2 = decodedRight.code ushr 5
                val decodedLeft = try {
                    var method = ReflectionCache.methods.get(920174573)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            View.MeasureSpec.getSize(0) + 532,
                            ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 50957).toChar(),
                            55 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(920174573, method)
                    }
                    (method as Method).invoke(null, currentLeft.code, mixed2, shifted2, key2.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                block[0] = decodedLeft
                sum -= 40503
                round++
            }
            result[cursor.index] = block[0]
            result[cursor.index + 1] = block[1]
            try {
                var method = ReflectionCache.methods.get(1041865314)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.indexOf("", "", 0, 0) + 1838,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        19 - ImageFormat.getBitsPerPixel(0)
                    ) as Class<*>).getMethod(decodeString(0, 0, -1), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1041865314, method)
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        reference[0] = String(result, 0, length)
    }

    // Builds a reflective method name from the encoded data table
    private fun decodeString(lengthSeed: Short, valueSeed: Short, indexSeed: Byte): String {
        var value = 65 - valueSeed * 2
        var index = indexSeed + 4
        val size = lengthSeed * 4
        val payload = encodedData
        val data = ByteArray(1 - size)
        val last = 0 - size
        var i = 0
        if (payload == null) {
            value = -last + index
        }
        while (true) {
            data[i] = value.toByte()
            index++
            if (i == last)
                return String(data, Charsets.ISO_8859_1)
            i++
            value = -payload!![index] + value
        }
    }
}

fun <T, R> T.use(where: (T) -> Any?, body: T.() -> R): R {
    return Closeable { where(this) }.use { body() }
}

val Any.simpleName: String
    get() {
        return this.javaClass.simpleName ?: run {
            val reference = arrayOfNulls<Any>(1)
            cipher.decodeChars("", 13 - (ViewConfiguration.getEdgeSlop() shr 16), reference)
            (reference[0] as String).intern()
        }
    }

fun <T> T.isOneOf(vararg elements: T): Boolean {
    return elements.contains(this)
}

fun <T> listOf(element: T): Iterable<T> {
    return kotlin.collections.listOf(element)
}

fun CharSequence?.isNullOrEmpty(): Boolean {
    return this == null || this.length == 0
}
