/*
 * Gives each thread its own English-locale SimpleDateFormat whose pattern is built at runtime by
 * decryptString. createDateFormat derives shift, length and offset from Android framework calls.
 * decryptString then adds offset to each input char, mixes the char with key through a reflected
 * method, rotates the array left by shift, and optionally reverses it. The reflected methods are
 * cached in ReflectionCache under fixed keys, with names built by decodeString from encodedBytes.
 * The companion counters are shared, unsynchronized state.
 */
package com.assaabloy.mobilekeys.api.internal.crypto

import android.os.Process
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.CharCursor
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale

class TimestampFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat>() {

    /**
     * seed is assigned only in the companion init, so with seed 1, first is 106 and second is 32.
     * Both are even, so neither throw runs and the format is returned.
     */
    public override fun initialValue(): SimpleDateFormat {
        val first = seed + 105
        counter = first % 128
        if (first % 2 != 0) {
            createDateFormat()
            throw NullPointerException()
        }
        val format = createDateFormat()
        val second = seed + 31
        counter = second % 128
        if (second % 2 != 0) {
            throw NullPointerException()
        }
        return format
    }

    private companion object {

        private var encodedBytes: ByteArray? = null
        private var encodedLength = 0
        private var counterA = 0
        private var counterB = 0
        private var counter = 0
        private var seed = 0
        private var key = 0

        init {
            initEncodingTables()
            counterA = 0
            counterB = 1
            counter = 0
            seed = 1
            key = 363326399
        }

        /**
         * Produces exactly length characters from encoded, applying in order: offset addition, a
         * key mix, left rotation by shift when shift is positive, and reversal when reverse is
         * set. The result goes into result[0].
         */
        private fun decryptString(
            shift: Int,
            encoded: String?,
            length: Int,
            reverse: Boolean,
            offset: Int,
            result: Array<Any?>,
        ) {
            val encodedChars = encoded?.toCharArray()
            val cursor = CharCursor()
            var decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val step = counterB + 123
                counterA = step % 128
                // encoded must be non-null and at least length chars long; otherwise the !! or the
                // index throws.
                cursor.current = encodedChars!![cursor.index]
                // Adds offset to the code point; for example, offset 233 and char code 10 give
                // 243.
                decoded[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                val current = decoded[position]
                val currentKey = key
                // Calls a reflected static (Int, Int) -> Char with the shifted char and key, and
                // the returned char replaces the one just written.
                val mixed = try {
                    var method = ReflectionCache.methodCache.get(827338713)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            2095 - View.MeasureSpec.getSize(0),
                            ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 51303).toChar(),
                            20 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                        ) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        method = owner.getMethod(
                            decodeString(first, second, second),
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(827338713, method)
                    }
                    (method as Method).invoke(null, current.code, currentKey) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = mixed
                try {
                    var method = ReflectionCache.methodCache.get(-767882933)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            View.resolveSize(0, 0) + 1353,
                            (17334 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                            26 - TextUtils.getOffsetBefore("", 0)
                        ) as Class<*>
                        val first: Byte = 0
                        val second = first
                        method = owner.getMethod(decodeString(first, second, second), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-767882933, method)
                    }
                    // advances the cursor to the next position
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Left rotation: with length 5 and shift 2, "abcde" becomes "cdeab", since temp[2..4]
            // moves to the front and temp[0..1] to the end. shift must not exceed length, or
            // arraycopy throws.
            if (shift > 0) {
                cursor.shift = shift
                val temp = CharArray(length)
                System.arraycopy(decoded, 0, temp, 0, length)
                System.arraycopy(temp, 0, decoded, length - cursor.shift, cursor.shift)
                System.arraycopy(temp, cursor.shift, decoded, 0, length - cursor.shift)
            }

            // Copies back to front into a new array, so "cdeab" becomes "baedc". The reflected
            // helper advances cursor.index on each pass.
            if (reverse) {
                val temp = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    val step = counterA + 27
                    counterB = step % 128
                    temp[cursor.index] = decoded[length - cursor.index - 1]
                    try {
                        var method = ReflectionCache.methodCache.get(-767882933)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                1353 - ((Process.getThreadPriority(0) + 20) shr 6),
                                (TextUtils.lastIndexOf("", '0') + 17335).toChar(),
                                TextUtils.indexOf("", '0', 0, 0) + 27
                            ) as Class<*>
                            val first: Byte = 0
                            val second = first
                            method = owner.getMethod(decodeString(first, second, second), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-767882933, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                decoded = temp
            }

            result[0] = String(decoded)
        }

        private fun createDateFormat(): SimpleDateFormat {
            // The inputs are fixed constants, so shift depends only on what getCapsMode reports
            // for an empty string.
            val shift = TextUtils.getCapsMode("", 0, 0) + 18
            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
            // Comparing the timeout with 0 moves length one step from 22 in either direction,
            // depending on the sign of the timeout.
            val length = globalActionKeyTimeout.compareTo(0L) + 22
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // Likewise, offset is 233 moved by the sign of the complexToFraction result.
            val offset = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 233
            val result = arrayOfNulls<Any>(1)
            // reverse is true, so the chars are rotated and then reversed before the pattern is
            // returned.
            decryptString(shift, "", length, true, offset, result)
            val pattern = (result[0] as String).intern()

            val locale = Locale.ENGLISH

            val format = SimpleDateFormat(pattern, locale)
            // This updates counter from seed; seed itself stays unchanged.
            val step = seed + 1
            counter = step % 128
            return format
        }

        /**
         * Builds a string of 1 - third * 2 characters. The first byte is 73 - first * 3 (adjusted
         * when the table is null), and each following byte subtracts the next table byte, starting
         * at index second * 2 + 4. When third is 0, there is one character and the table is not
         * read.
         */
        private fun decodeString(
            first: Byte,
            second: Byte,
            third: Byte,
        ): String {
            var index = second * 2 + 4
            var value = 73 - first * 3
            val table = encodedBytes
            val last = third * 2
            val data = ByteArray(1 - last)
            val end = 0 - last
            var position = 0

            if (table == null) {
                value = index - value
                index++
            }

            while (true) {
                data[position] = value.toByte()
                val next = position + 1
                // Ends once position reaches -third * 2, which is the last index of data.
                if (position == end) {
                    return String(
                        CharArray(data.size) {
                            (data[it].toInt() and 255).toChar()
                        }
                    )
                }
                value += -table!![index]
                index++
                position = next
            }
        }

        /**
         * Runs from the companion init, so encodedBytes is assigned before decodeString can read
         * it.
         */
        private fun initEncodingTables() {
            val bArr = ByteArray(0)
            encodedBytes = bArr
            encodedLength = 12
        }
    }
}
