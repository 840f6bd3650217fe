/*
 * Returns the device brand from Build.BRAND when the platform supplies one, and otherwise builds a
 * fallback string with decode. The object is called as a function: invoke delegates to readBrand,
 * which passes decode an encoded string, a reverse flag, an IntArray of parameters and a one-slot
 * out array that receives the result. decode runs characters through a table-wide character map,
 * then a per-position map that also depends on the previous output character, then an optional
 * rotation, reversal and subtraction of an offset. The reflective methods these steps use are
 * looked up on first need and kept in ReflectionCache.methodCache under fixed keys.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.graphics.drawable.Drawable
import android.os.Build
import android.text.AndroidCharacter
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.cipher.state.IndexHolder
import java.lang.reflect.Method

/**
 * Supplies [Build.BRAND], falling back to an encoded string when it is null.
 *
 * The fallback is decoded by [decode], which maps each character through reflectively resolved
 * functions and then optionally rotates, reverses and shifts the result.
 */
internal object BrandLookup : ()->String? {

    // Obfuscation state
    private var decodeKey: ByteArray? = null
    private var decodeSeed = 0
    /**
     * Character table that decode maps and then slices; when it is null the table-wide mapping
     * step is skipped.
     */
    private var chars: CharArray? = null

    /**
     * Counters kept modulo 128; they feed each other and pick branches, such as the reverse flag
     * in readBrand, but never enter the decoded characters.
     */
    private var stateA = 0
    private var stateB = 1
    private var stateC = 0
    private var stateD = 1

    /**
     * Both counter updates here read stateD, so after readBrand returns, stateC is left holding
     * stateD + 15 modulo 128.
     */
    override fun invoke(): String? {
        var next = stateD + 65
        stateC = next % 128
        if (next % 2 != 0) {
            readBrand()
            throw NullPointerException()
        }
        val __invoke__ = readBrand()
        next = stateD + 15
        stateC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        return __invoke__
    }

    // Returns the brand, or the decoded fallback when the platform gives none.
    private fun readBrand(): String? {
        var next = stateD + 11
        stateC = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
        // The fallback runs only when the platform field is null; otherwise the field is returned
        // as is.
        if (Build.BRAND == null) {
            // The parity of stateC + 93 picks the reverse flag: on a first call after init, stateD
            // is 17, readBrand sets stateC to 28, so next is 121, which is odd, and decode runs
            // with reverse false while stateD becomes 121.
            next = stateC + 93
            stateD = next % 128
            val decoded: Any?
            if (next % 2 == 0) {
                val params = intArrayOf()
                val out = arrayOfNulls<Any>(1)
                decode("", true, params, out)
                decoded = out[0]
            } else {
                val params = intArrayOf()
                val out = arrayOfNulls<Any>(1)
                decode("", false, params, out)
                decoded = out[0]
            }
            // intern returns the pooled canonical instance, so repeated fallbacks yield the same
            // String object.
            return (decoded as String).intern()
        }
        return Build.BRAND
    }

    // params holds start, length, offset and rotation; the decoded string is stored in out[0].
    private fun decode(encoded: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
        val bytes = if (encoded != null) (encoded as java.lang.String).getBytes("") else null
        // holder.index is the loop position shared by the later passes; in the per-position pass
        // it is advanced by a reflective call rather than by direct assignment.
        val holder = IndexHolder()
        val start = params[0]
        val length = params[1]
        val offset = params[2]
        val rotation = params[3]
        var table = chars
        // Every table entry is replaced by the result of a static one-int method, giving a mapped
        // local copy; the chars field itself is not overwritten.
        if (table != null) {
            val size = table.size
            val decoded = CharArray(size)
            for (position in 0 until size) {
                val next = stateA + 115
                stateB = next % 128
                val current = table[position]
                val value: Char = try {
                    var method = ReflectionCache.methodCache[494414940]
                    if (method == null) {
                        val charClass = ReflectionCache.resolveClass(
                            958 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                            67 - AndroidCharacter.getMirror('0').code
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = charClass.getMethod(
                            methodName(first.toShort(), second, second.toInt()),
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[494414940] = method
                    }
                    (method as Method).invoke(null, current.code) as Char
                } catch (e: Throwable) {
                    // Reflection wraps callee failures in InvocationTargetException, so rethrowing
                    // the cause surfaces the callee's own exception, while other throwables, such
                    // as a failed lookup, pass through unchanged.
                    throw e.cause ?: e
                }
                decoded[position] = value
            }
            table = decoded
        }
        var res = CharArray(length)
        // Only the slice from start for length characters is kept; it must lie inside the table or
        // arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(table, start, res, 0, length)
        // The bytes of encoded act as per-position selectors; when encoded is null this whole pass
        // is skipped and the slice goes straight on to rotation.
        if (bytes != null) {
            val mapped = CharArray(length)
            holder.index = 0
            // previous starts as the NUL character and afterwards holds the last mapped output,
            // chaining each position to the one before it.
            var previous = '\u0000'
            while (holder.index < length) {
                val step = stateB + 17
                stateA = step % 128
                // A selector byte of 1 picks one two-argument mapping and any other value picks
                // the other; both receive the current and previous characters.
                if (bytes[holder.index].toInt() == 1) {
                    val position = holder.index
                    val current = res[holder.index]
                    val value: Char = try {
                        var method = ReflectionCache.methodCache[-2009456443]
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                840 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                View.getDefaultSize(0, 0).toChar(),
                                17 - TextUtils.indexOf("", "", 0, 0)
                            ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-2009456443] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[position] = value
                } else {
                    val position = holder.index
                    val current = res[holder.index]
                    val value: Char = try {
                        var method = ReflectionCache.methodCache[4395986]
                        if (method == null) {
                            val charClass = ReflectionCache.resolveClass(
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1100,
                                (19190 - TextUtils.indexOf("", '0', 0)).toChar(),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16) + 19
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (first + 3).toByte()
                            method = charClass.getMethod(
                                methodName(first.toShort(), second, (second - 2).toByte().toInt()),
                                Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache[4395986] = method
                        }
                        (method as Method).invoke(null, current.code, previous.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[position] = value
                }
                previous = mapped[holder.index]
                // Moves the holder on to the next character.
                try {
                    var method = ReflectionCache.methodCache[1430748430]
                    if (method == null) {
                        val holderClass = ReflectionCache.resolveClass(
                            958 - Drawable.resolveOpacity(0, 0),
                            (ViewConfiguration.getPressedStateDuration() shr 16).toChar(),
                            19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        val first: Byte = -1
                        val second = (first.toInt() and 5).toByte()
                        method = holderClass.getMethod(
                            methodName(first.toShort(), second, (second - 5).toByte().toInt()),
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1430748430] = method
                    }
                    (method as Method).invoke(null, holder, holder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val step = stateB + 81
            stateA = step % 128
            res = mapped
        }
        var index: Int
        // Rotation moves the first rotation characters to the end: with length 5 and rotation 2,
        // "abcde" becomes "cdeab"; rotation must not exceed length or arraycopy throws.
        if (rotation > 0) {
            val step = stateA + 121
            stateB = step % 128
            val copy = CharArray(length)
            index = 0
            System.arraycopy(res, 0, copy, 0, length)
            val split = length - rotation
            System.arraycopy(copy, 0, res, split, rotation)
            System.arraycopy(copy, rotation, res, 0, split)
        } else {
            index = 0
        }
        // Reversal writes res back to front into a new array, so "cdeab" becomes "baedc".
        if (reverse) {
            val reversed = CharArray(length)
            while (true) {
                holder.index = index
                if (holder.index >= length) {
                    break
                }
                val step = stateA + 53
                stateB = step % 128
                reversed[holder.index] = res[length - holder.index - 1]
                index = holder.index + 1
            }
            res = reversed
        }
        // Each character is lowered by params[2], the same value as offset; an offset of 3 turns
        // 'd' into 'a', and codes below the offset wrap around through the Char conversion.
        if (offset > 0) {
            var position = 0
            while (true) {
                holder.index = position
                if (holder.index >= length) {
                    break
                }
                res[holder.index] = (res[holder.index].code - params[2]).toChar()
                position = holder.index + 1
            }
        }
        out[0] = String(res)
    }

    // Builds a reflective method name from the decode key table.
    private fun methodName(offset: Short, start: Byte, count: Int): String {
        // The first byte is start + 66, and each following byte adds the next decodeKey entry to
        // the previous value; the bytes are read as ISO-8859-1 so each becomes one character.
        var value = start + 66
        var index = offset + 4
        // The name has 1 - count * 3 bytes, so count 0 gives one byte and count -1 gives four.
        val length = 1 - count * 3
        val table = decodeKey
        val out = ByteArray(length)
        var position = 0
        // When decodeKey is null, the first byte becomes index + value instead of start + 66.
        if (table == null) {
            value = index + value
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
            value += step
        }
    }

    private fun initChars() {
        chars = charArrayOf()
    }

    private fun initDecodeState() {
        decodeKey = byteArrayOf()
        decodeSeed = 134
    }

    /**
     * Object initialisation assigns decodeKey and chars before any call to invoke, and leaves
     * stateD at 17.
     */
    init {
        initDecodeState()
        stateA = 0; stateB = 1; stateC = 0; stateD = 1
        initChars()
        val next = stateC + 17
        stateD = next % 128
    }
}
