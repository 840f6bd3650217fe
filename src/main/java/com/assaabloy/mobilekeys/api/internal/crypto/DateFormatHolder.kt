/*
 * Gives each thread its own English-locale SimpleDateFormat whose pattern string is produced at
 * runtime rather than written as a literal. initialValue calls createDateFormat, which has
 * decodeToArray write the pattern into a one-element array; decodeToArray maps input values
 * through charTable and a key-derived integer. The helpers it needs are resolved by reflection and
 * cached in ReflectionCache under fixed integer keys, with their names built by decodeString from
 * encodedBytes. The companion counters are shared, unsynchronized state that several methods
 * update modulo 128 and whose parity selects branches.
 */
package com.assaabloy.mobilekeys.api.internal.crypto

import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ArrayCursor
import java.lang.reflect.Method
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Being a ThreadLocal means each thread that calls get() receives a separate instance, which
 * matters because a SimpleDateFormat keeps mutable state while formatting and parsing.
 */
class DateFormatHolder internal constructor() : ThreadLocal<SimpleDateFormat>() {

    /**
     * ThreadLocal.get() calls this on a thread's first access. Both branches build the format, and
     * the parity of generation + 65 picks the branch: with generation at its initial 1, step is
     * 66, counter becomes 66, and the even case runs the else branch.
     */
    public override fun initialValue(): SimpleDateFormat {
        val step = generation + 65
        // Reducing modulo 128 keeps counter in 0..127 for non-negative steps.
        counter = step % 128
        val format: SimpleDateFormat
        if (step % 2 != 0) {
            format = createDateFormat()
            79 / 0
        } else {
            format = createDateFormat()
        }
        return format
    }

    private companion object {

        /**
         * Byte table that decodeString walks to build the names of reflected methods; it is
         * assigned by initEncodingTables.
         */
        private var encodedBytes: ByteArray? = null
        private var encodedLength = 0
        /**
         * These counters change as the methods run, each update taken modulo 128, and the parity
         * of each sum decides which branch executes next.
         */
        private var counterA = 0
        private var counterB = 0
        private var counter = 0
        private var generation = 0
        /**
         * Lookup table indexed by decodeToArray; each call remaps a copy of it through a reflected
         * method and leaves this field unchanged.
         */
        private var charTable: CharArray? = null
        /**
         * Passed through a reflected Int-to-Int method in decodeToArray; the result is subtracted
         * from every output character.
         */
        private var key = 0
        /**
         * These flags select the decode loop. useReverse is tested first, so when both are true,
         * the encodingKey path runs and the encryptedText path is skipped.
         */
        private var useForward = false
        private var useReverse = false

        /**
         * Because decodeString reads encodedBytes, the tables are set before anything in the
         * companion can build a method name.
         */
        init {
            initEncodingTables()
            counterA = 0
            counterB = 1
            counter = 0
            generation = 1
            charTable = CharArray(0)
            key = -1127226142
            useForward = true
            useReverse = true
        }

        /**
         * View.MeasureSpec.getMode(0) reports the mode bits of a zero spec, so shift is 127 minus
         * those bits.
         */
        private fun createDateFormat(): SimpleDateFormat {
            val shift = 127 - View.MeasureSpec.getMode(0)
            // Serves as an out-parameter: decodeToArray stores its string in slot 0 rather than
            // returning it.
            val result = arrayOfNulls<Any>(1)
            decodeToArray(
                shift,
                null,
                null,
                "",
                result
            )
            // intern returns the pooled instance, so every thread's format shares one pattern
            // string.
            val pattern = (result[0] as String).intern()

            // A fixed locale keeps month and day names the same whatever the device language is.
            val locale = Locale.ENGLISH

            val format = SimpleDateFormat(pattern, locale)
            // This sets the generation that the next initialValue call reads. Continuing the trace
            // above, counter 66 gives step 93 and generation 93; a later thread then sees 93 + 65
            // = 158, which is even again.
            val step = counter + 27
            generation = step % 128
            return format
        }

        /**
         * Builds a string from one of three inputs: the bytes of encodingKey, the chars of
         * encryptedText, or encryptedIntArray. Each element is read from last to first, shifted by
         * shift, looked up in the remapped table, and lowered by the key-derived intValue. The
         * result goes into arguments[0].
         */
        private fun decodeToArray(
            shift: Int,
            encryptedText: String?,
            encryptedIntArray: IntArray?,
            encodingKey: String?,
            arguments: Array<Any?>,
        ) {
            // With counterA at its initial 0, first is 15 and counterB becomes 15; the value is
            // odd, so execution continues.
            val first = counterA + 15
            counterB = first % 128
            if (first % 2 == 0) {
                throw NullPointerException()
            }
            // ISO-8859-1 encodes each char as one byte, so keyBytes has one entry per char of
            // encodingKey; a null key leaves keyBytes null.
            val keyBytes = encodingKey?.toByteArray(Charsets.ISO_8859_1)
            val textChars: CharArray?
            if (encryptedText != null) {
                val second = counterB + 113
                counterA = second % 128
                if (second % 2 != 0) {
                    textChars = encryptedText.toCharArray()
                    90 / 0
                } else {
                    textChars = encryptedText.toCharArray()
                }
            } else {
                textChars = null
            }
            // Holds the loop index and length; inside the loops, a reflected helper moves the
            // index forward instead of an increment.
            val cursor = ArrayCursor()
            var table = charTable

            // Each table char goes through a reflected static (Int) -> Char method. The remapped
            // copy replaces the local table for this call only.
            if (table != null) {
                val length = table.size
                val decrypted = CharArray(length)
                for (i in 0 until length) {
                    val step = counterB + 107
                    counterA = step % 128
                    val char = table[i]
                    val mapped = try {
                        // On a cache miss, the class is loaded, the method is looked up by name,
                        // and it is stored under this key, so later calls skip reflection.
                        var method = ReflectionCache.methodCache.get(-896751401)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                KeyEvent.keyCodeFromString("") + 1353,
                                (17334 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                25 - KeyEvent.getModifierMetaStateMask().toByte()
                            ) as Class<*>
                            val b1: Byte = 1
                            val b2 = (b1 - 1).toByte()
                            method = owner.getMethod(decodeString(b1.toInt(), b2, b2), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-896751401, method)
                        }
                        (method as Method).invoke(null, char.code) as Char
                    } catch (e: Throwable) {
                        // Rethrowing the cause means the caller sees the exception the reflected
                        // method threw, not the reflection wrapper around it.
                        throw e.cause ?: e
                    }
                    decrypted[i] = mapped
                }
                table = decrypted
            }

            // The key is read once per call, and the reflected result intValue is used for every
            // character that follows.
            val currentKey = key
            val intValue = try {
                var method = ReflectionCache.methodCache.get(1696793322)
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        1470 - ExpandableListView.getPackedPositionChild(0L),
                        (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                        19 - View.MeasureSpec.getSize(0)
                    ) as Class<*>
                    val b1: Byte = 0
                    val b2 = b1
                    method = owner.getMethod(decodeString(b1.toInt(), b2, b2), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(1696793322, method)
                }
                (method as Method).invoke(null, currentKey) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // This path needs a non-null encodingKey; a null key throws NullPointerException at
            // the !! below.
            if (useReverse) {
                cursor.length = keyBytes!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    val step = counterA + 3
                    counterB = step % 128
                    if (step % 2 == 0) {
                        decoded[cursor.index] =
                            (table!![keyBytes[cursor.length % 0 / cursor.index] - shift].code % intValue).toChar()
                        try {
                            var method = ReflectionCache.methodCache.get(-784771689)
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(
                                    (ViewConfiguration.getWindowTouchSlop() shr 8) + 1673,
                                    (1259 - TextUtils.getTrimmedLength("")).toChar(),
                                    20 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                                ) as Class<*>
                                val b1: Byte = 0
                                method = owner.getMethod(decodeString(9, b1, b1), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-784771689, method)
                            }
                            // advances the cursor to the next position
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Reads keyBytes from the end: with three bytes, index 0 reads keyBytes[2]
                        // and index 2 reads keyBytes[0]. Each byte plus shift selects a table
                        // char, and intValue is subtracted from it.
                        decoded[cursor.index] =
                            (table!![keyBytes[cursor.length - 1 - cursor.index] + shift].code - intValue).toChar()
                        try {
                            // Both branches use the same cache key, so whichever branch resolves
                            // the advance method first serves the other.
                            var method = ReflectionCache.methodCache.get(-784771689)
                            if (method == null) {
                                val first = (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1673
                                val second = (Process.getGidForName("") + 1260).toChar()
                                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                                val owner = ReflectionCache.loadClass(
                                    first,
                                    second,
                                    21 - currentThreadTimeMillis.compareTo(-1L)
                                ) as Class<*>
                                val b1: Byte = 0
                                method = owner.getMethod(decodeString(9, b1, b1), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache.put(-784771689, method)
                            }
                            (method as Method).invoke(null, cursor, cursor)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // Returning here keeps the encryptedText and int-array paths from overwriting the
                // result.
                arguments[0] = String(decoded)
                return
            }

            // Like the key path, but it reads encryptedText chars and subtracts shift instead of
            // adding it; a null encryptedText throws at the !!.
            if (useForward) {
                cursor.length = textChars!!.size
                val decoded = CharArray(cursor.length)
                cursor.index = 0
                while (cursor.index < cursor.length) {
                    decoded[cursor.index] =
                        (table!![textChars[cursor.length - 1 - cursor.index].code - shift].code - intValue).toChar()
                    try {
                        var method = ReflectionCache.methodCache.get(-784771689)
                        if (method == null) {
                            val first = 1673 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                            val second = (KeyEvent.keyCodeFromString("") + 1259).toChar()
                            val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val owner = ReflectionCache.loadClass(
                                first,
                                second,
                                21 - globalActionKeyTimeout.compareTo(0L)
                            ) as Class<*>
                            val b1: Byte = 0
                            method = owner.getMethod(decodeString(9, b1, b1), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-784771689, method)
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                arguments[0] = String(decoded)
                return
            }

            // Fallback when neither flag is set. It advances cursor.index directly rather than
            // through the reflected helper.
            cursor.length = encryptedIntArray!!.size
            val decoded = CharArray(cursor.length)
            cursor.index = 0
            while (cursor.index < cursor.length) {
                decoded[cursor.index] =
                    (table!![encryptedIntArray[cursor.length - 1 - cursor.index] - shift].code - intValue).toChar()
                cursor.index++
            }
            arguments[0] = String(decoded)
        }

        /**
         * Builds a string of second * 3 + 1 characters. The first byte is first + 107 (adjusted
         * when the table is null), and each following byte is the previous one minus the next
         * table byte, starting at index 4 - third * 3. When second is 0, the result has one
         * character and the table is never read.
         */
        private fun decodeString(
            first: Int,
            second: Byte,
            third: Byte,
        ): String {
            val table = encodedBytes
            var index = 4 - third * 3
            val last = second * 3
            var value = first + 107
            val data = ByteArray(last + 1)
            var position = 0

            if (table == null) {
                index++
                value = -value + last
            }

            while (true) {
                data[position] = value.toByte()
                // The loop stops once position reaches last, so exactly last + 1 bytes are
                // written.
                if (position == last) {
                    return String(
                        CharArray(data.size) {
                            (data[it].toInt() and 255).toChar()
                        }
                    )
                }
                val next = table!![index]
                position++
                index++
                value = -next + value
            }
        }

        /**
         * Called from the companion init, before any decodeString call, to set encodedBytes and
         * encodedLength.
         */
        private fun initEncodingTables() {
            val bArr = ByteArray(0)
            encodedBytes = bArr
            encodedLength = 92
        }
    }
}
