/*
 * Checks a three-string call against two strings produced at run time by a table-driven character
 * decoder, and ignores the second argument. invoke hands off to matchesDecoded. matchesDecoded
 * asks decodeString to write each expected value into a one-element array, then compares the first
 * and third arguments with the interned results. decodeString maps a character table through
 * methods loaded by reflection and derives an adjustment from seedValue. It then picks one of
 * three decoding loops from the useBytes and useReverse flags set during init. Reflected methods
 * are resolved once and kept in ReflectionCache.methodCache under fixed integer keys; decodeLookup
 * builds their names from decodeTable.
 */
package com.assaabloy.mobilekeys.api.ble.device

import android.graphics.Color
import android.graphics.ImageFormat
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.runtime.ArrayCursor
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * As a Function3, the object can be passed wherever a three-argument Boolean predicate is
 * expected, and calling it runs invoke.
 */
internal object TokenMatcher : Function3<String, String, String, Boolean> {
    /**
     * Selects the byte-driven loop in decodeString, which is checked before useReverse;
     * initStatics sets both flags to true.
     */
    private var useBytes: Boolean = false
    /**
     * rotateA and rotateB are rolling counters kept in 0..127 by % 128, each recomputed from the
     * other, and their parity chooses branches inside decodeString.
     */
    private var rotateA: Int = 0
    /**
     * stateIndex and stateCounter play the same role for invoke and matchesDecoded, which update
     * them alternately.
     */
    private var stateIndex: Int = 0
    private var rotateB: Int = 1
    private var stateCounter: Int = 1
    /**
     * Source characters for decoding; decodeString maps each entry through a reflected method on
     * every call and does not write the result back here.
     */
    private var charTable: CharArray? = null
    private var decodeSeed: Int = 0
    /**
     * Step table read by decodeLookup after its first output byte.
     */
    private var decodeTable: ByteArray? = null
    /**
     * Passed to a reflected method whose Int result becomes the per-character adjustment.
     */
    private var seedValue: Int = 0
    private var useReverse: Boolean = false

    /**
     * Example: with stateIndex 0, step is 99, so stateCounter becomes 99 and parity is 1.
     */
    override fun invoke(p1: String, p2: String, p3: String): Boolean {
        val step = stateIndex + 99
        stateCounter = step % 128
        val parity = step % 2
        // The match is computed before the parity check, so matchesDecoded's state update always
        // happens.
        val matched = matchesDecoded(p1, p2, p3)
        // Not taken while stateIndex stays even
        if (parity == 0) {
            val unreachable = 91 / 0
        }
        return matched
    }

    /**
     * Returns true only when both first and third equal their decoded values; second is never
     * consulted, and stateIndex is updated on every exit.
     */
    private fun matchesDecoded(first: String, second: String, third: String): Boolean {
        val step = stateCounter + 23
        stateIndex = step % 128
        val expectedFirst = arrayOfNulls<Any>(1)
        // Parity picks the decode offset; Color.alpha(0) is 0, so it is 43 or 127. Example:
        // stateCounter 99 gives step 122, which is even, so the offset is 127.
        if (step % 2 != 0) {
            decodeString(Color.alpha(0) + 43, null, null, "", expectedFirst)
        } else {
            decodeString(Color.alpha(0) + 127, null, null, "", expectedFirst)
        }
        // The third expected value is decoded only once the first argument has matched.
        if (first == (expectedFirst[0] as String).intern()) {
            val expectedThird = arrayOfNulls<Any>(1)
            decodeString(127 - KeyEvent.keyCodeFromString(""), null, null, "", expectedThird)
            if (third == (expectedThird[0] as String).intern()) {
                stateIndex = (stateCounter + 93) % 128
                return true
            }
        }
        // Success and failure fold stateCounter into stateIndex with different increments (93
        // versus 101).
        stateIndex = (stateCounter + 101) % 128
        return false
    }

    // Decodes an obfuscated string and stores it in result[0]
    private fun decodeString(offset: Int, keyString: String?, indices: IntArray?, encoded: String?, result: Array<Any?>) {
        // Any error is rethrown; failures inside reflected calls are first unwrapped to their
        // cause below.
        try {
            val bytes = encoded?.toByteArray(charset(""))
            // keyChars is needed only by the useReverse loop, which throws on the !! if keyString
            // was null.
            val keyChars: CharArray? = if (keyString != null) {
                rotateA = (rotateB + 21) % 128
                keyString.toCharArray()
            } else {
                null
            }
            // Holds the length and position shared by each loop and by the reflected advance
            // method, which receives the cursor twice.
            val cursor = ArrayCursor()
            var table = charTable
            var failure: Throwable? = null
            // The labelled do-while(false) lets each reflective failure break out to the rethrow
            // code after the block; successful paths return from inside.
            decode@ do {
                // Maps each table char through a reflected Int-taking method into a fresh array,
                // so charTable keeps its original contents.
                if (table != null) {
                    val length = table.size
                    val mapped = CharArray(length)
                    for (index in 0..<length) {
                        val ch = table[index]
                        val mappedChar: Char = try {
                            val args = arrayOf<Any?>(ch.code)
                            // On the first call the class is loaded and the method looked up, then
                            // cached under this key so later calls skip both steps.
                            var method: Any? = ReflectionCache.methodCache.get(-896751401)
                            if (method == null) {
                                val classId = 1353 - KeyEvent.getDeadChar(0, 0)
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                val owner = ReflectionCache.loadClass(classId, (elapsedRealtime.sign + 17333).toChar(), Color.alpha(0) + 26) as Class<*>
                                val len: Byte = 0
                                val off: Byte = len
                                method = owner.getMethod(decodeLookup(len, off.toShort(), (off + 1).toShort()), Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-896751401] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (error: Throwable) {
                            failure = error
                            break@decode
                        }
                        mapped[index] = mappedChar
                    }
                    table = mapped
                }
                val seed = seedValue
                // This value is subtracted from, or used as a shift on, each looked-up table
                // character.
                val adjustment: Int = try {
                    val args = arrayOf<Any?>(seed)
                    var method: Any? = ReflectionCache.methodCache.get(1696793322)
                    if (method == null) {
                        val classId = 1471 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val key = (ViewConfiguration.getJumpTapTimeout() shr 16).toChar()
                        val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                        val owner = ReflectionCache.loadClass(classId, key, 19 - packedPositionForGroup.sign) as Class<*>
                        val len: Byte = 0
                        val off: Byte = len
                        method = owner.getMethod(decodeLookup(len, off.toShort(), off.toShort()), Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[1696793322] = method
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (error: Throwable) {
                    failure = error
                    break@decode
                }
                // Because useBytes is tested first, only this loop runs when both flags are true,
                // as they are after initStatics.
                if (useBytes) {
                    val step = rotateA + 53
                    rotateB = step % 128
                    val decoded: CharArray
                    if (step % 2 == 0) {
                        cursor.length = bytes!!.size
                        decoded = CharArray(cursor.length)
                        cursor.position = 1
                    } else {
                        cursor.length = bytes!!.size
                        decoded = CharArray(cursor.length)
                        cursor.position = 0
                    }
                    while (cursor.position < cursor.length) {
                        // Reads bytes from the end, so the output is reversed. Example: with
                        // length 3, position 0 uses bytes[2] + offset as the table index.
                        decoded[cursor.position] = (table!![bytes!![cursor.length - 1 - cursor.position] + offset].code - adjustment).toChar()
                        // The loop does not increment position itself, so it ends only if this
                        // reflected call advances cursor.position.
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method: Any? = ReflectionCache.methodCache.get(-784771689)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                val laterUptimeMillis = SystemClock.uptimeMillis()
                                val owner = ReflectionCache.loadClass(1674 - uptimeMillis.sign, (1260 - laterUptimeMillis.sign).toChar(), 19 - ImageFormat.getBitsPerPixel(0)) as Class<*>
                                val len: Byte = 0
                                val off: Byte = len
                                method = owner.getMethod(decodeLookup(len, off.toShort(), (off.toInt() or 9).toShort()), Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[-784771689] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (error: Throwable) {
                            failure = error
                            break@decode
                        }
                    }
                    result[0] = String(decoded)
                    return
                }
                // Decodes from keyChars instead of bytes and picks an index formula per character
                // by the parity of rotateB + 27.
                if (useReverse) {
                    cursor.length = keyChars!!.size
                    val decoded = CharArray(cursor.length)
                    cursor.position = 0
                    while (cursor.position < cursor.length) {
                        val step = rotateB + 27
                        rotateA = step % 128
                        if (step % 2 != 0) {
                            decoded[cursor.position] = (table!![keyChars!![(cursor.length shl 1) * cursor.position].code / offset].code shr adjustment).toChar()
                            try {
                                val args = arrayOf<Any?>(cursor, cursor)
                                var method: Any? = ReflectionCache.methodCache.get(-784771689)
                                if (method == null) {
                                    val owner = ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 1673, (TextUtils.getOffsetBefore("", 0) + 1259).toChar(), 20 - (Process.myPid() shr 22)) as Class<*>
                                    val len: Byte = 0
                                    val off: Byte = len
                                    method = owner.getMethod(decodeLookup(len, off.toShort(), (off.toInt() or 9).toShort()), Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache[-784771689] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (error: Throwable) {
                                failure = error
                                break@decode
                            }
                        } else {
                            // Reversed read again: position p uses keyChars[length - 1 - p] minus
                            // offset as the table index.
                            decoded[cursor.position] = (table!![keyChars!![cursor.length - 1 - cursor.position].code - offset].code - adjustment).toChar()
                            try {
                                val args = arrayOf<Any?>(cursor, cursor)
                                var method: Any? = ReflectionCache.methodCache.get(-784771689)
                                if (method == null) {
                                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                                    val classId = 1674 - elapsedRealtimeNanos.sign
                                    val key = (TextUtils.indexOf("", '0') + 1260).toChar()
                                    val elapsedRealtime = SystemClock.elapsedRealtime()
                                    val owner = ReflectionCache.loadClass(classId, key, 21 - elapsedRealtime.sign) as Class<*>
                                    val len: Byte = 0
                                    val off: Byte = len
                                    method = owner.getMethod(decodeLookup(len, off.toShort(), (off.toInt() or 9).toShort()), Any::class.java, Any::class.java)
                                    ReflectionCache.methodCache[-784771689] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (error: Throwable) {
                                failure = error
                                break@decode
                            }
                        }
                    }
                    result[0] = String(decoded)
                    return
                }
                // Used when neither flag is set: requires indices, reads them in reverse, and
                // advances the cursor directly.
                cursor.length = indices!!.size
                val decoded = CharArray(cursor.length)
                cursor.position = 0
                while (cursor.position < cursor.length) {
                    rotateA = (rotateB + 37) % 128
                    // Example: with two indices, position 0 reads indices[1] - offset, then
                    // position 1 reads indices[0] - offset.
                    decoded[cursor.position] = (table!![indices[cursor.length - 1 - cursor.position] - offset].code - adjustment).toChar()
                    cursor.position++
                }
                result[0] = String(decoded)
                return
            } while (false)
            // Reached only through break@decode, and every break sets failure first, so the !!
            // holds.
            val error = failure!!
            val cause = error.cause
            // Reflective invoke wraps thrown exceptions, so the cause is rethrown to surface the
            // underlying error.
            if (cause != null) {
                throw cause
            }
            throw error
        } catch (th: Throwable) {
            throw th
        }
    }

    // Builds a reflective member name from decodeTable
    private fun decodeLookup(len: Byte, off: Short, startKey: Short): String {
        val table = decodeTable
        // The output has len * 2 + 1 bytes. With len 0, as in every call here, one byte (startKey
        // + 107) is written and returned without reading the table.
        val totalLen = len * 2
        // Example: off 0 starts reading at table index 4.
        var tableIndex = 4 - off * 4
        var keyGen = startKey + 107
        val output = ByteArray(totalLen + 1)
        var outIndex = 0

        // Without a table, the key is raised by totalLen and the index moves by one; any byte
        // after the first would then throw on table!!.
        if (table == null) {
            keyGen = totalLen + keyGen
            tableIndex++
        }

        while (true) {
            // toByte keeps only the low 8 bits of the running key.
            output[outIndex] = keyGen.toByte()
            if (outIndex == totalLen) {
                // Each byte becomes the char with the same unsigned value
                return String(output, Charsets.ISO_8859_1)
            }
            outIndex++
            keyGen += table!![tableIndex]
            tableIndex++
        }
    }

    /**
     * Sets the character table, the seed and both loop flags together, so that decodeString sees a
     * consistent configuration.
     */
    private fun initStatics(): Unit {
        charTable = charArrayOf().also {
            seedValue = -1127226149
        }
        useReverse = true
        useBytes = true
    }

    private fun initDecodeTable(): Unit {
        decodeTable = byteArrayOf().also {
            decodeSeed = 185
        }
    }

    /**
     * Runs once when the object is first accessed: decodeTable, then counters, then statics.
     * stateIndex ends at (1 + 123) % 128 = 124.
     */
    init {
        initDecodeTable()
        rotateA = 0
        rotateB = 1
        stateIndex = 0
        stateCounter = 1
        initStatics()
        stateIndex = (stateCounter + 123) % 128
    }
}
