@file:JvmName("ByteArrays")

package com.assaabloy.mobilekeys.common.bytes

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.DecodeState
import java.lang.reflect.Method
import kotlin.math.ceil
import kotlin.math.min

private object cipher {
    private var encodedData: ByteArray? = ByteArray(0)
    private var offset = 84
    private var seed: Long = 8089820906480256329L

    // Builds a reflective method name from the encoded data table
    private fun decodeString(valueSeed: Short, indexSeed: Byte, lengthSeed: Byte): String {
        val payload = encodedData
        var value = valueSeed * 3 + 102
        val last = lengthSeed * 3
        var index = indexSeed * 3 + 4
        val data = ByteArray(last + 1)
        var i = -1
        if (payload == null) {
            value = -index + last
            index++
        }
        while (true) {
            i++
            data[i] = value.toByte()
            if (i == last)
                return String(data, Charsets.ISO_8859_1)
            val next = payload!![index]
            index++
            value = -next + value
        }
    }

    // Decrypts an obfuscated string through reflectively loaded helpers; the result goes to reference[0]
    fun decodeChars(string: String?, key: Int, reference: Array<Any?>) {
        val encoded = string!!.toCharArray()
        val state = DecodeState()
        state.key = key
        val encodings = LongArray(encoded.size)
        state.index = 0
        while (state.index < encoded.size) {
            val index = state.index
            val character = encoded[state.index]
            val decoded = try {
                var method = ReflectionCache.methods.get(233512389)
                if (method == null) {
                    val classId = 874 - (ViewConfiguration.getTouchSlop() shr 8)
                    val classKey = TextUtils.getTrimmedLength("").toChar()
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    method = (ReflectionCache.loadClass(
                        classId,
                        classKey,
                        18 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(233512389, method)
                }
                (method as Method).invoke(null, character.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            encodings[index] = decoded xor (seed xor 0x26710208eb7e5f3bL)
            try {
                var method = ReflectionCache.methods.get(562398442)
                if (method == null) {
                    val classId = Color.blue(0) + 1759
                    val minVolume = AudioTrack.getMinVolume()
                    method = (ReflectionCache.loadClass(
                        classId,
                        (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1).toChar(),
                        Process.getGidForName("") + 21
                    ) as Class<*>).getMethod(decodeString(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(562398442, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        val result = CharArray(encoded.size)
        state.index = 0
        while (state.index < encoded.size) {
            result[state.index] = encodings[state.index].toInt().toChar()
            try {
                var method = ReflectionCache.methods.get(562398442)
                if (method == null) {
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        1759 - (if (fraction > 0f) 1 else if (fraction == 0f) 0 else -1),
                        TextUtils.getTrimmedLength("").toChar(),
                        TextUtils.lastIndexOf("", '0', 0, 0) + 21
                    ) as Class<*>).getMethod(decodeString(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(562398442, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        reference[0] = String(result)
    }
}

fun concat(vararg parts: ByteArray): ByteArray {
    var size = 0
    for (i in parts) {
        size += i.size
    }

    val result = ByteArray(size)
    var offset = 0
    for (i in parts) {
        i.copyInto(result, offset, 0, i.size)
        offset += i.size
    }

    return result
}

private fun chunk(origin: ByteArray, key: Int): List<ByteArray> {
    var cursor = 0
    var remaining = origin.size
    val result: MutableList<ByteArray> = mutableListOf()

    if (key > 0) {
        while (remaining > 0) {
            val size = min(remaining, key)
            result.add(origin.sliceArray(cursor until cursor + size))
            cursor += size
            remaining -= size
        }
        return result.toList()
    } else {
        val message = arrayOfNulls<Any>(1)
        cipher.decodeChars("", TextUtils.getCapsMode("", 0, 0) + 58889, message)
        throw IllegalArgumentException((message[0] as String).intern())
    }
}

fun split(origin: ByteArray): List<ByteArray> = chunk(origin, ceil(origin.size / 2.0).toInt())
