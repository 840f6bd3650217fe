/*
 * Provides byte-array helpers and a string decoder. concat builds one new array from any number of
 * parts, and split cuts an array into two halves through chunk. The cipher object turns encoded
 * strings into plain text. Each decoder walks its input and calls helper methods that are loaded
 * by reflection on first use. These methods are cached in ReflectionCache under fixed integer ids,
 * and the decoder writes its result into slot 0 of an array the caller passes in. chunk relies on
 * decodeChars to build its error message.
 */
@file:JvmName("ByteArrays")

package com.assaabloy.mobilekeys.common.bytes

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ByteCursor
import com.decoder.state.DecodeState
import java.lang.reflect.Method
import kotlin.math.ceil
import kotlin.math.min

internal object cipher {
    /**
     * Both name builders read this table. A null value changes their starting value, and any loop
     * pass beyond the first byte dereferences it with !!.
     */
    private var encodedData: ByteArray? = ByteArray(0)
    private var offset = 84
    /**
     * Mixed into every character in decodeChars: it is XORed with a fixed constant and then with
     * each helper result, so changing it changes all output.
     */
    private var seed: Long = 8089820906480256329L

    // Builds a reflective method name from the encoded data table
    private fun decodeString(valueSeed: Short, indexSeed: Byte, lengthSeed: Byte): String {
        val payload = encodedData
        // Each seed is scaled and offset. With seeds (0, 0, 0) the start value is 102, the start
        // index is 4 and last is 0, so the result is one byte and the table is never read.
        var value = valueSeed * 3 + 102
        val last = lengthSeed * 3
        var index = indexSeed * 3 + 4
        // Holds last + 1 bytes; the loop writes one byte per pass and returns right after writing
        // index last.
        val data = ByteArray(last + 1)
        var i = -1
        if (payload == null) {
            value = -index + last
            index++
        }
        // Every later byte is the previous value minus the next table entry, so the table stores
        // differences between consecutive bytes.
        while (true) {
            i++
            data[i] = value.toByte()
            if (i == last)
                // ISO-8859-1 maps each byte to exactly one char, so negative bytes become chars
                // 128 to 255 instead of replacement characters.
                return String(data, Charsets.ISO_8859_1)
            val next = payload!![index]
            index++
            value = -next + value
        }
    }

    // Decrypts an obfuscated string through reflectively loaded helpers; the result goes to reference[0]
    fun decodeChars(string: String?, key: Int, reference: Array<Any?>) {
        val encoded = string!!.toCharArray()
        // DecodeState carries the key and the position. Nothing in this loop increments
        // state.index, so the loop ends only because the second helper moves it forward.
        val state = DecodeState()
        state.key = key
        val encodings = LongArray(encoded.size)
        state.index = 0
        while (state.index < encoded.size) {
            // Captured before the helpers run, so each result lands at the position its character
            // came from even after the state has moved.
            val index = state.index
            val character = encoded[state.index]
            val decoded = try {
                // A fixed id keys the cache. The class is loaded only on the first miss, and every
                // later character reuses the stored Method.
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
                // Reflection wraps helper exceptions in InvocationTargetException; rethrowing the
                // cause gives the caller the helper's own exception.
                throw e.cause ?: e
            }
            // Only the low 16 bits of this Long survive, because the second pass keeps
            // toInt().toChar().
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
        // The second pass truncates each stored Long to a char. As in the first pass, index
        // advances only through the helper.
        val result = CharArray(encoded.size)
        state.index = 0
        while (state.index < encoded.size) {
            result[state.index] = encodings[state.index].toInt().toChar()
            try {
                // This uses the same id as the first pass, so the Method loaded there is normally
                // reused and this branch runs only if the entry is missing.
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

        // Output goes through the array argument instead of a return value, so callers pass a
        // one-slot array and read slot 0.
        reference[0] = String(result)
    }

    // Strings2's decoder, joined here
    private var pairOffset = 75
    /**
     * key1 and key3 are XORed with a 64-bit constant and cut down to a char before they are mixed
     * in. key2 and key4 go to the helper unchanged.
     */
    private var key1: Char = '\ua451'
    private var key2: Char = '\u4417'
    private var key3: Char = '\u8942'
    private var key4: Char = '\u9a8e'

    // Decrypts an obfuscated string pairwise through reflectively loaded helpers; the result goes to reference[0]
    fun decodePairs(string: String?, length: Int, reference: Array<Any?>) {
        val encoded = string!!.toCharArray()
        val cursor = ByteCursor()
        val result = CharArray(encoded.size)
        cursor.index = 0
        val block = CharArray(2)
        // Each step reads index and index + 1, so the input length must be even.
        while (cursor.index < encoded.size) {
            block[0] = encoded[cursor.index]
            block[1] = encoded[cursor.index + 1]
            // Every pair starts at sum 58224, and the sum drops by 40503 after each of the 16
            // rounds. Round 1 uses 17721, and round 2 uses -22782.
            var sum = 58224
            var round = 0
            // 16 rounds over each pair of characters
            while (round < 16) {
                val right = block[1]
                val left = block[0]
                // The right half is rebuilt from (left + sum) XOR ((left shl 4) + truncated key3),
                // together with left ushr 5 and key4.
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
                // The right half must be stored before the left update, because mixed2 and
                // shifted2 are derived from the new right value.
                block[1] = decodedRight
                val currentLeft = block[0]
                val mixed2 = (decodedRight.code + sum) xor
                    ((decodedRight.code shl 4) + (key1.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                val shifted2 = decodedRight.code ushr 5
                val decodedLeft = try {
                    // This shares an id with the right-half call, so both halves use one cached
                    // Method.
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
            // After 16 rounds the pair is copied to the same positions. The cursor moves only
            // through the helper below, so the loop relies on it to advance.
            result[cursor.index] = block[0]
            result[cursor.index + 1] = block[1]
            try {
                var method = ReflectionCache.methods.get(1041865314)
                if (method == null) {
                    method = (ReflectionCache.loadClass(
                        TextUtils.indexOf("", "", 0, 0) + 1838,
                        (ViewConfiguration.getDoubleTapTimeout() shr 16).toChar(),
                        19 - ImageFormat.getBitsPerPixel(0)
                    ) as Class<*>).getMethod(decodePairName(0, 0, -1), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(1041865314, method)
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Only the first length chars are kept. A length larger than the input size throws
        // IndexOutOfBoundsException.
        reference[0] = String(result, 0, length)
    }

    // Builds a reflective method name from the encoded data table
    private fun decodePairName(lengthSeed: Short, valueSeed: Short, indexSeed: Byte): String {
        // Called with (0, 0, -1), this gives value 65, index 3 and size 0. The single byte 65 is
        // written and the method returns before the table is read.
        var value = 65 - valueSeed * 2
        var index = indexSeed + 4
        val size = lengthSeed * 4
        val payload = encodedData
        // The length is 1 - 4 * lengthSeed, so a lengthSeed of -1 gives 5 bytes.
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

/**
 * The first pass sums the sizes so the result is allocated once. The second pass copies the parts
 * in order at a running offset, and no parts yields an empty array.
 */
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

/**
 * Cuts origin into consecutive slices of key bytes, with a shorter last slice. For example, 10
 * bytes with key 4 give 4, 4 and 2, and an empty origin gives an empty list.
 */
private fun chunk(origin: ByteArray, key: Int): List<ByteArray> {
    var cursor = 0
    var remaining = origin.size
    val result: MutableList<ByteArray> = mutableListOf()

    // A key of zero or less would never shrink remaining, so it is rejected with an
    // IllegalArgumentException instead.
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

/**
 * The piece size is half the length, rounded up: 5 bytes give 3 and 2, and 1 byte gives one piece.
 * An empty array makes the size 0, which chunk rejects by throwing.
 */
fun split(origin: ByteArray): List<ByteArray> = chunk(origin, ceil(origin.size / 2.0).toInt())
