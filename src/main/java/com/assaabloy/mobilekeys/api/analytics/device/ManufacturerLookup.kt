/*
 * Returns the device manufacturer from Build.MANUFACTURER, and when that field is null builds a
 * fallback through decode. decode walks the input two characters at a time, runs each pair through
 * 16 rounds of a Feistel-style mix keyed by keyA to keyD, and writes the pair back in place before
 * a reflective step method advances the cursor. The round function and the step method are
 * resolved through ReflectionCache and kept in its method cache after first use. The result is cut
 * to the requested length and handed back through a one-slot out array.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.cipher.state.ByteCursor
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Supplies [Build.MANUFACTURER], falling back to an encoded string when it is null.
 *
 * The fallback is decoded by [decode], a 16-round TEA-style cipher over pairs of characters keyed
 * by [keyA] through [keyD], whose round functions are resolved through reflection.
 */
internal object ManufacturerLookup : () -> String? {

    // Obfuscation state
    private var decodeKey: ByteArray? = null
    private var decodeSeed = 0

    /**
     * Four 16-bit round keys set by initKeys; keyD and keyB are mixed into the shifted halves,
     * while keyA and keyC are passed to the round method.
     */
    private var keyA = '\u0000'
    private var keyB = '\u0000'
    private var keyC = '\u0000'
    private var keyD = '\u0000'

    /**
     * Counters kept modulo 128; they feed each other and pick branches but never enter the decoded
     * characters.
     */
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    private var stateD = 1

    /**
     * The counter updates around the call do not touch the returned value; stateC is left holding
     * stateD + 103 modulo 128.
     */
    override fun invoke(): String? {
        var next = stateD + 23
        stateC = next % 128
        val __invoke__ = readManufacturer()
        next = stateD + 103
        stateC = next % 128
        return __invoke__
    }

    // Returns the manufacturer, or the decoded fallback when the platform gives none.
    private fun readManufacturer(): String? {
        if (Build.MANUFACTURER == null) {
            // The length is derived at runtime from AndroidCharacter.getMirror and caps how much
            // of the decoded text is kept.
            val length = AndroidCharacter.getMirror('0').code - 41
            val out = arrayOfNulls<Any>(1)
            decode("", length, out)
            val t = (out[0] as String).intern()
            val next = stateD + 37
            stateC = next % 128
            if (next % 2 != 0) {
                val trap = 54 / 0
            }
            return t
        }
        val manufacturer = Build.MANUFACTURER
        val next = stateD + 109
        stateC = next % 128
        return manufacturer
    }

    // Decodes the given characters in pairs and stores the first [length] characters in out[0].
    private fun decode(encoded: String?, length: Int, out: Array<Any?>) {
        var next = stateA + 49
        stateB = next % 128
        val chars = if (encoded != null) {
            next = stateA + 39
            stateB = next % 128
            encoded.toCharArray()
        } else {
            null
        }
        val cursor = ByteCursor()
        // The result array matches the input size and pairs are written back in place, so the
        // input must have an even length.
        val res = CharArray(chars!!.size)
        cursor.position = 0
        val buf = CharArray(2)
        next = stateA + 25
        stateB = next % 128
        while (cursor.position < chars.size) {
            buf[0] = chars[cursor.position]
            buf[1] = chars[cursor.position + 1]
            next = stateB + 69
            stateA = next % 128
            // delta starts at 58224 and drops by 40503 every round, so the second round uses
            // 17721; it is added to a half before the xor.
            var delta = 58224
            var i = 0
            while (i < 16) {
                val v1 = buf[1]
                val v0 = buf[0]
                // Passing keyD through the long xor and the Char conversion keeps only the low 16
                // bits of the result before it is added to the left half shifted left by 4.
                val z1 = (v0.code + delta) xor
                        ((v0.code shl 4) + (keyD.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                val z2 = v0.code ushr 5
                val c: Char = try {
                    var method = ReflectionCache.methodCache[920174573]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 532,
                            (TextUtils.lastIndexOf("", '0', 0) + 50958).toChar(),
                            (ViewConfiguration.getWindowTouchSlop() shr 8) + 55
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[920174573] = method
                    }
                    (method as Method).invoke(null, v1.code, z1, z2, keyA.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The right half is replaced first and its new value feeds the second half-round,
                // so the order of the two updates matters.
                buf[1] = c
                val v01 = buf[0]
                val z11 = (c.code + delta) xor
                        ((c.code shl 4) + (keyB.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                val z21 = c.code ushr 5
                val c1: Char = try {
                    // This lookup shares its cache key with the first, so once the first round has
                    // cached the method, these class arguments are never evaluated.
                    var method = ReflectionCache.methodCache[920174573]
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            532 - View.combineMeasuredStates(0, 0),
                            ((ViewConfiguration.getTouchSlop() shr 8) + 50957).toChar(),
                            55 - (ViewConfiguration.getScrollBarSize() shr 8)
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[920174573] = method
                    }
                    (method as Method).invoke(null, v01.code, z11, z21, keyC.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                buf[0] = c1
                delta -= 40503
                i++
            }
            // The mixed pair is written back to the same positions it was read from.
            res[cursor.position] = buf[0]
            res[cursor.position + 1] = buf[1]
            // Moves the cursor on to the next pair.
            try {
                var method = ReflectionCache.methodCache[1041865314]
                if (method == null) {
                    val classIndex = 1838 - KeyEvent.getDeadChar(0, 0)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val cursorClass = ReflectionCache.resolveClass(
                        classIndex,
                        (1 - uptimeMillis.sign).toChar(),
                        20 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    ) as Class<*>
                    val first: Byte = 0
                    val second = (first - 1).toByte()
                    method = cursorClass.getMethod(
                        methodName(first.toShort(), second, (second + 1).toByte().toInt()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache[1041865314] = method
                }
                (method as Method).invoke(null, cursor, cursor)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Characters past length are dropped; length must not exceed the input size or the String
        // constructor throws.
        out[0] = String(res, 0, length)
    }

    // Builds a reflective method name from the decode key table.
    private fun methodName(offset: Short, start: Byte, count: Int): String {
        // The first byte is 65 - offset * 4, and each following byte subtracts the next decodeKey
        // entry, giving count * 3 + 1 bytes read as ISO-8859-1; count 0 gives a single byte.
        var index = start + 4
        val table = decodeKey
        val length = count * 3 + 1
        var value = 65 - offset * 4
        val out = ByteArray(length)
        var position = 0
        // When decodeKey is null, the first byte becomes length minus index instead.
        if (table == null) {
            value = -index + length
        }
        while (true) {
            index++
            val nextPosition = position + 1
            out[position] = value.toByte()
            if (nextPosition == length) {
                return String(out, Charsets.ISO_8859_1)
            }
            val step = table!![index]
            position = nextPosition
            value = -step + value
        }
    }

    /**
     * decode reads all four keys, so these assignments must happen before the first decode.
     */
    private fun initKeys() {
        keyB = '\ub7f9'
        keyC = '\u0e36'
        keyD = '\u6be2'
        keyA = '\u41df'
    }

    private fun initDecodeState() {
        decodeKey = byteArrayOf()
        decodeSeed = 182
    }

    /**
     * Object initialisation sets decodeKey and the keys before any call to invoke, and leaves
     * stateD at 3.
     */
    init {
        initDecodeState(); stateA = 0; stateB = 1; stateC = 0; stateD = 1
        initKeys()
        val next = stateC + 3
        stateD = next % 128
    }
}
