/*
 * Filters an array of names using a JSON configuration. filterNames reads an integer with
 * readIndex and, depending on it and on the provider's flush interval, returns every name, no
 * names, or only the names whose positions are not in a configured exclusion array. Each JSON key
 * is built at runtime by readChars. readChars mixes a key, a table and a per-character state
 * object through helper methods loaded by reflection and cached by integer id. The companion
 * counters cursorA, cursorB, slotA and slotB are shared by all instances, and each call moves them
 * on modulo 128.
 */
package com.assaabloy.mobilekeys.api.analytics.events

import android.graphics.Color
import android.graphics.PointF
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.cipher.runtime.ConnectionListener
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Method

/**
 * The names array is never changed; filterNames always returns either the same array or a new one.
 */
class StringDecoder(
    private val names: Array<String>,
    private val config: JSONObject,
    private val provider: AnalyticsConfig
) {

    // Returns the names whose positions are not listed as excluded in the configuration.
    fun filterNames(): Array<String> {

        // A read value of 0 means no filtering, so the original array is returned as it is. Each
        // readIndex call moves slotA and slotB on, so calling it again gives a different counter
        // sequence.
        if (readIndex() == 0) {
            val step = slotB + 79
            slotA = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return names
        }
        // A result of -1 means the configured key was missing or not an integer, and falls through
        // to the empty result.
        val index = readIndex()
        if (index != -1) {
            val step = slotB + 85
            slotA = step % 128
            // If the read value equals the provider's flush interval, no exclusion list is read
            // and an empty array is returned.
            if (readIndex() != provider.getFlushIntervalSec()) {

                // Both arrays grow by copying on each +=, so building the lists takes quadratic
                // time in their lengths.
                var disallowedIndexes: Array<Int> = arrayOf()
                var filteredNames: Array<String> = arrayOf()
                // The exclusion array holds JSON objects, and each one gives a single integer
                // position under a second runtime-built key.
                try {
                    val disallowedIndexesArray = config.getJSONArray(
                        readChars(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1638430226,
                            "",
                            TextUtils.getCapsMode("", 0, 0).toChar(),
                            "\u0000\u0000\u0000\u0000",
                            ""
                        ).intern()
                    )
                    // Each element is turned into a string and parsed again as a JSONObject. An
                    // element that is not an object throws JSONException and ends in the catch
                    // below.
                    for (i in 0 until disallowedIndexesArray.length()) {
                        disallowedIndexes += JSONObject(
                            disallowedIndexesArray.get(
                                i
                            ).toString()
                        ).getInt(
                            readChars(
                                ViewConfiguration.getJumpTapTimeout() shr 16,
                                "",
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(),
                                "\u0000\u0000\u0000\u0000",
                                ""
                            ).intern()
                        )
                    }
                } catch (ignored: JSONException) {
                    // Any JSON error yields an empty array rather than an unfiltered one, so a
                    // malformed exclusion list hides every name.
                    return filteredNames
                }

                // Example: names [a, b, c] with excluded positions [1] gives [a, c]. Positions
                // outside 0 until names.size are ignored, and duplicates have no extra effect.
                for (i in 0 until names.size) {
                    if (!disallowedIndexes.contains(i)) {
                        val next = slotA + 121
                        slotB = next % 128
                        filteredNames += names[i]
                    }
                }
                return filteredNames
            }
        }
        // This is reached when the read value is -1 or equals the flush interval.
        return arrayOf()
    }

    /**
     * Reads an integer from the configuration under a key built by readChars, and returns -1 when
     * the key is absent or not an integer.
     */
    private fun readIndex(): Int {
        val step = slotB + 23
        slotA = step % 128
        var signature = -1
        try {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            signature = config.getInt(
                readChars(
                    1486971028 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                    "",
                    (16146 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar(),
                    "\u0000\u0000\u0000\u0000",
                    ""
                ).intern()
            )
        } catch (ignored: JSONException) {
        }
        // Throws NullPointerException when slotA + 15 is even. From the initial slotB of 1, a
        // first call gives slotA 24 and next 39, so it returns normally.
        val next = slotA + 15
        slotB = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
        return signature
    }

    // Decodes a string with a key, a table and helper methods resolved by reflection.
    private fun readChars(
        prevFace: Int,
        prevNose: String?,
        prevDate: Char,
        prevCrown: String?,
        prevCro: String?
    ): String {
        // The even-parity check below throws before any decoding, so it depends on the shared
        // cursor values left by earlier calls.
        var start = cursorA
        val check = start + 61
        cursorB = check % 128
        if (check % 2 == 0) {
            throw NullPointerException()
        }
        // The key and table are copied below, so the caller's strings are never modified.
        val keySource: CharArray?
        if (prevCro != null) {
            start += 45
            cursorB = start % 128
            keySource = prevCro.toCharArray()
        } else {
            keySource = null
        }
        val tableSource: CharArray?
        if (prevCrown != null) {
            val next = cursorB + 111
            cursorA = next % 128
            if (next % 2 != 0) {
                tableSource = prevCrown.toCharArray()
                val unreachable = 24 / 0
            } else {
                tableSource = prevCrown.toCharArray()
            }
        } else {
            tableSource = null
        }
        val input = prevNose?.toCharArray()
        val state = ConnectionListener()
        // The key, table and input must all be non-null. The key needs at least four characters
        // because it is indexed by index % 4, and the table needs at least three characters
        // because index 2 is adjusted.
        val keyLength = keySource!!.size
        val keyChars = CharArray(keyLength)
        val tableLength = tableSource!!.size
        val tableChars = CharArray(tableLength)
        System.arraycopy(keySource, 0, keyChars, 0, keyLength)
        System.arraycopy(tableSource, 0, tableChars, 0, tableLength)
        // The character argument is folded into the first key character, and the integer argument
        // shifts the third table character.
        keyChars[0] = (keyChars[0].code xor prevDate.code).toChar()
        tableChars[2] = (tableChars[2].code + prevFace).toChar()
        val inputLength = input!!.size
        val output = CharArray(inputLength)
        state.index = 0
        val step = cursorA + 111
        cursorB = step % 128
        // One output character is produced per input character. An empty input gives an empty
        // string without loading any reflective method.
        while (state.index < inputLength) {
            val loopStep = cursorB + 29
            cursorA = loopStep % 128

            val tableIndex: Int
            val slotIndex: Int
            try {
                // Each reflective method is looked up in ReflectionCache.methodCache under a fixed
                // id. It is loaded only when absent and is then stored under the same id.
                var method = ReflectionCache.methodCache.get(1676629951)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        1654 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24),
                        (49744 - TextUtils.indexOf("", '0', 0)).toChar(),
                        Color.green(0) + 19
                    ) as Class<*>
                    val zero: Byte = 0
                    method = cls.getMethod(
                        buildString(zero.toInt(), (zero - 1).toByte().toInt(), encodedBytes!!.size.toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(1676629951, method)
                }
                // The first helper reads the state and gives the table position used for this
                // character.
                tableIndex = (method as Method).invoke(null, state) as Int
                var secondMethod = ReflectionCache.methodCache.get(-1484491864)
                if (secondMethod == null) {
                    val cls = ReflectionCache.loadClass(
                        1858 - (Process.myPid() shr 22),
                        (KeyEvent.getModifierMetaStateMask().toByte() + 35386).toChar(),
                        Color.alpha(0) + 20
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    secondMethod = cls.getMethod(
                        buildString(zero.toInt(), minusOne.toInt(), (minusOne + 4).toByte().toInt()),
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-1484491864, secondMethod)
                }
                // The second helper gives the key and table position that is overwritten at the
                // end of this step.
                slotIndex = (secondMethod as Method).invoke(null, state) as Int
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the target in an
                // InvocationTargetException. Rethrowing the cause surfaces the helper's own
                // exception.
                throw e.cause ?: e
            }

            // A key character chosen by index % 4 and a table character are passed with the state
            // to a third helper that returns nothing.
            val keyMix = keyChars[state.index % 4].code * 32718
            val tableChar = tableChars[tableIndex]
            try {
                val args = arrayOfNulls<Any>(3)
                args[2] = tableChar.code
                args[1] = keyMix
                args[0] = state
                var method = ReflectionCache.methodCache.get(480127964)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        1997 - (ViewConfiguration.getTapTimeout() shr 16),
                        View.resolveSize(0, 0).toChar(),
                        20 - ExpandableListView.getPackedPositionType(0L)
                    ) as Class<*>
                    val zero: Byte = 0
                    val minusOne = (zero - 1).toByte()
                    method = cls.getMethod(
                        buildString(zero.toInt(), minusOne.toInt(), (minusOne + 1).toByte().toInt()),
                        Any::class.java,
                        Int::class.java,
                        Int::class.java
                    )
                    ReflectionCache.methodCache.put(480127964, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // A fourth helper combines the slot's key character with the table character into one
            // character.
            val nextMix = keyChars[slotIndex].code * 32718
            val nextTableChar = tableChars[tableIndex]
            val mixed: Char
            try {
                val args = arrayOfNulls<Any>(2)
                args[1] = nextTableChar.code
                args[0] = nextMix
                var method = ReflectionCache.methodCache.get(-1202736295)
                if (method == null) {
                    val classId = (ViewConfiguration.getEdgeSlop() shr 16) + 587
                    val elapsedCpuTime = Process.getElapsedCpuTime()
                    val origin = PointF.length(0.0f, 0.0f)
                    method = (ReflectionCache.loadClass(
                        classId,
                        ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 51228).toChar(),
                        63 - (if (origin > 0.0f) 1 else if (origin == 0.0f) 0 else -1)
                    ) as Class<*>)
                        .getMethod("", Int::class.java, Int::class.java)
                    ReflectionCache.methodCache.put(-1202736295, method)
                }
                mixed = (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The key and table are updated in place, so each later character depends on all
            // earlier ones.
            tableChars[slotIndex] = mixed
            keyChars[slotIndex] = state.value
            val position = state.index
            val inputChar = input[state.index]
            // The output character is the input character XORed with the updated key character and
            // with keyLong, keyInt and keyChar, each unmasked by XOR_MASK and then truncated.
            val mixedLong = (keyChars[slotIndex].code xor inputChar.code).toLong() xor (keyLong xor XOR_MASK)
            output[position] = ((keyInt.toLong() xor XOR_MASK).toInt().toLong() xor
                    mixedLong xor
                    (keyChar.code.toLong() xor XOR_MASK).toInt().toChar().code.toLong()).toInt().toChar()
            state.index++
        }
        return String(output)
    }

    companion object {

        /**
         * Combined by XOR with each stored key constant before use, so the stored values never
         * appear directly in the arithmetic.
         */
        private const val XOR_MASK = -0x2c247070df0978e6L

        private var encodedBytes: ByteArray? = null
        private var seedOffset = 0

        // Control-flow counters
        private var cursorA = 0
        private var cursorB = 0
        private var slotA = 0
        private var slotB = 0

        private var keyLong = 0L
        private var keyInt = 0
        private var keyChar = '\u0000'

        /**
         * Runs once when the class loads and sets the shared starting values. Both counter pairs
         * start at 0 and 1.
         */
        init {
            initStatics()
            cursorA = 0
            cursorB = 1
            slotA = 0
            slotB = 1
            keyLong = -3180790866911000806L
            keyInt = 553027354
            keyChar = '\uedcc'
        }

        // Builds a method name from the encoded byte table.
        private fun buildString(count: Int, prefixLen: Int, seed: Int): String {
            // Produces count * 3 + 1 bytes read as ISO-8859-1. The first byte is 104 - seed, and
            // each later byte is the previous byte plus the next table byte, starting at position
            // prefixLen + 5.
            var pos = prefixLen + 4
            val last = count * 3
            val bytes = encodedBytes
            var prevLast = 104 - seed
            val result = ByteArray(last + 1)
            var index = -1
            // With no table present, the starting value is shifted by the start position instead.
            if (bytes == null) {
                index = -1
                prevLast = pos + prevLast
            }

            // When count is 0, only the first byte is written and the table is never read.
            while (true) {
                pos++
                index++
                result[index] = prevLast.toByte()

                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }

                // A table shorter than the needed range throws ArrayIndexOutOfBoundsException, and
                // a null table throws NullPointerException.
                prevLast = bytes!![pos] + prevLast
            }
        }

        /**
         * Called from init before the counters are set, so the byte table exists before
         * buildString can run.
         */
        private fun initStatics() {
            encodedBytes = byteArrayOf()
            seedOffset = 197
        }
    }
}
