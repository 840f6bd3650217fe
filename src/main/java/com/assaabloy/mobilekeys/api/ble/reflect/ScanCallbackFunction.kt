/*
 * Wraps a ScanResultCache receiver as a one-argument function of a Long that calls the receiver's
 * removeExpired with that value. The reference's name and signature strings are built when the
 * object is constructed, through firstName and secondName. Each of them passes an encoded literal
 * to decodeString, which rebuilds characters through a square lookup table, using helper methods
 * loaded by reflection and kept in ReflectionCache. unpackString builds the helper method names
 * from keyBytes. The companion's counters are shared by every instance and are updated with modulo
 * 128 arithmetic around each call.
 */
package com.assaabloy.mobilekeys.api.ble.reflect

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.cipher.PairCursor
import java.lang.reflect.Method
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.math.sign

/**
 * Both name helpers run before the superclass constructor finishes, so any exception from decoding
 * makes construction fail.
 */
internal class ScanCallbackFunction(receiver: Any?) :
    FunctionReferenceImpl(1, receiver, ScanResultCache::class.java, firstName(), secondName(), 0),
    Function1<Long, Any?> {
    /**
     * stateA is rewritten before and after forwarding; with stateB at 1, the first update gives (1
     * + 81) % 128 = 82.
     */
    override fun invoke(p1: Long) {
        stateA = (stateB + 81) % 128
        forwardValue(p1)
        stateA = (stateB + 97) % 128
    }

    /**
     * The receiver must be a ScanResultCache; a null receiver or one of another type makes the
     * cast throw before removeExpired runs.
     */
    private fun forwardValue(l: Long) {
        stateB = (stateA + 25) % 128
        (receiver as ScanResultCache<*>).removeExpired(l)
        val next = stateB + 53
        stateA = next % 128
        if (next % 2 != 0) {
            val unreachable = 29 / 0
        }
    }

    companion object {
        /**
         * Read only by unpackString, which walks it by index once it needs more than one output
         * byte.
         */
        private var keyBytes: ByteArray? = byteArrayOf()
        private var cipherSalt: Int = 126
        private var counterBase: Int = 0
        private var counterSlot: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * The lookup table that decodeString first maps, character by character, through a
         * reflectively loaded method before using it.
         */
        private var alphabet: CharArray? = charArrayOf('\u35e8', '\u35ff', '\u35f7', '\u35f5', '\u35ec', '\u35df', '\u35e2', '\u35ea', '\u35f3', '\u35fe', '\u35c9', '\u35f9', '\u35fb', '\u35f4', '\u35c8', '\u35e9', '\u35ef', '\u35f6', '\u35ee', '\u35b2', '\u35d0', '\u35b3', '\u35d6', '\u35f1', '\u35b5', '\u35cf', '\u35a1')
        /**
         * Mapped through the same method as the table; decodeString uses the resulting code as the
         * table's row width.
         */
        private var pivotChar: Char = '\u8400'

        /**
         * The output length and subtraction shift come from platform calls; the decoded text is
         * returned from the one-element out array.
         */
        private fun firstName(): String {
            val length = TextUtils.lastIndexOf("", '0') + 25
            val shift = ((Process.myTid() shr 22) + 117).toByte()
            val result = arrayOfNulls<Any>(1)
            decodeString(length, shift, "\u0001\u0002\u0003\u0004\u0005\u0002\u0006\u0007\u0008\u0009\u0001\u0002\u000a\u000b\u000c\u000d\u000e\u000f\u0002\u0010\u0011\u0012\u0013\u0010", result)
            // Interning makes equal decoded names share one String instance.
            return (result[0] as String).intern()
        }

        /**
         * Same steps as firstName, with a longer encoded literal and its own length and shift.
         */
        private fun secondName(): String {
            val length = TextUtils.getTrimmedLength("") + 40
            val shift = (Color.green(0) + 68).toByte()
            val result = arrayOfNulls<Any>(1)
            decodeString(length, shift, "\u0001\u0002\u0003\u0004\u0005\u0002\u0006\u0007\u0008\u0009\u0001\u0002\u000a\u000b\u000c\u000d\u000e\u000f\u0002\u0010\u0011\u0012\u0013\u0010\u0014\u0015\u0016\u0017\u0018\u0004\u0013\u0012\u0009\u000e\u0019\u001a\u000e\u0009\u0013\u001b", result)
            return (result[0] as String).intern()
        }

        // Decodes an encoded string by substituting character pairs through a square lookup table;
        // the helper methods are resolved reflectively and cached.
        private fun decodeString(i: Int, b: Byte, s: String, os: Array<Any?>) {
            // s must have at least i characters, because source is indexed up to i - 1.
            val source = s.toCharArray()
            val cursor = PairCursor()
            val original = alphabet
            var table = original
            // If alphabet were null, table would stay null, and the table lookups below would
            // throw on the first pair that needs one.
            if (original != null) {
                val length = original.size
                val converted = CharArray(length)
                for (index in 0 until length) {
                    val c = original[index]
                    val mapped: Char = try {
                        // The cache is keyed by an int; the first call loads the class and method
                        // and stores them, and later characters reuse the stored method.
                        var method = ReflectionCache.methodCache[-896453491]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val type = ReflectionCache.loadClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 1353,
                                ((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 17334).toChar(),
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 26
                            ) as Class<*>
                            val first: Byte = -1
                            val second = (-first).toByte()
                            method = type.getMethod(
                                unpackString(first.toShort(), second.toInt(), (second - 1).toByte()),
                                Int::class.java
                            )
                            ReflectionCache.methodCache[-896453491] = method
                        }
                        (method as Method).invoke(null, c.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps a thrown exception in InvocationTargetException;
                        // rethrowing its cause passes the original error to the caller.
                        throw e.cause ?: e
                    }
                    converted[index] = mapped
                }
                table = converted
            }
            val pivot = pivotChar
            val size: Char = try {
                // This uses the same cache key as the table mapping, so by this point the stored
                // method is normally reused.
                var method = ReflectionCache.methodCache[-896453491]
                if (method == null) {
                    val type = ReflectionCache.loadClass(
                        (ViewConfiguration.getLongPressTimeout() shr 16) + 1353,
                        (17334 - (Process.myPid() shr 22)).toChar(),
                        25 - TextUtils.lastIndexOf("", '0', 0, 0)
                    ) as Class<*>
                    val first: Byte = -1
                    val second = (-first).toByte()
                    method = type.getMethod(
                        unpackString(first.toShort(), second.toInt(), (second - 1).toByte()),
                        Int::class.java
                    )
                    ReflectionCache.methodCache[-896453491] = method
                }
                (method as Method).invoke(null, pivot.code) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // result holds i characters and is filled in place by the pair loop and then the final
            // pass.
            val result = CharArray(i)
            val pairedLength: Int
            // With an odd length the last character is decoded alone: for i = 25, pairedLength is
            // 24 and result[24] = source[24] - b.
            if (i % 2 != 0) {
                counterSlot = (counterBase + 125) % 128
                pairedLength = i - 1
                result[pairedLength] = (source[pairedLength].code - b).toChar()
            } else {
                pairedLength = i
            }
            if (pairedLength > 1) {
                cursor.position = 0
                // Characters are taken two at a time; cursor carries the pair, its position, and
                // the row and column values the cases below read.
                while (cursor.position < pairedLength) {
                    cursor.firstChar = source[cursor.position]
                    cursor.secondChar = source[cursor.position + 1]
                    // A pair of identical characters skips the table, and both characters are
                    // shifted down by b.
                    if (cursor.firstChar == cursor.secondChar) {
                        result[cursor.position] = (cursor.firstChar.code - b).toChar()
                        result[cursor.position + 1] = (cursor.secondChar.code - b).toChar()
                        counterSlot = (counterBase + 9) % 128
                    } else {
                        // The reflective call receives the cursor and the row width; its result,
                        // compared with cursor.secondColumn, picks one of the three cases.
                        val columnCheck: Int = try {
                            val arguments = arrayOf<Any?>(
                                cursor, cursor, size.code, cursor, cursor, size.code, cursor,
                                cursor, size.code, cursor, cursor, size.code, cursor
                            )
                            var method = ReflectionCache.methodCache[1782410651]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    182 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                                    (Process.getElapsedCpuTime().sign - 1).toChar(),
                                    Gravity.getAbsoluteGravity(0, 0) + 55
                                ) as Class<*>).getMethod(
                                    "", Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                    Any::class.java, Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache[1782410651] = method
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (columnCheck == cursor.secondColumn) {
                            counterSlot = (counterBase + 29) % 128
                            // The first output index comes from another reflective call; the
                            // second is computed directly.
                            val firstIndex: Int = try {
                                val arguments = arrayOf<Any?>(
                                    cursor, cursor, size.code, size.code, cursor, cursor,
                                    size.code, size.code, cursor, size.code, cursor
                                )
                                var method = ReflectionCache.methodCache[-151160653]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass(
                                        ExpandableListView.getPackedPositionForChild(0, 0).sign + 1639,
                                        (312 - ImageFormat.getBitsPerPixel(0)).toChar(),
                                        17 - ViewConfiguration.getGlobalActionKeyTimeout().sign
                                    ) as Class<*>
                                    val first: Byte = -1
                                    val second = (first + 1).toByte()
                                    method = type.getMethod(
                                        unpackString(first.toShort(), second.toInt(), second),
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                        Any::class.java, Int::class.java, Any::class.java
                                    )
                                    ReflectionCache.methodCache[-151160653] = method
                                }
                                (method as Method).invoke(null, *arguments) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Row-major indexing: with a width of 5, row 2 and column 3 give 2 * 5
                            // + 3 = 13.
                            val secondIndex = cursor.secondRow * size.code + cursor.secondColumn
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            // Same row: shift both columns one step back, wrapping around.
                            cursor.firstColumn = (cursor.firstColumn + size.code - 1) % size.code
                            cursor.secondColumn = (cursor.secondColumn + size.code - 1) % size.code
                            val firstIndex = cursor.firstRow * size.code + cursor.firstColumn
                            val secondIndex = cursor.secondRow * size.code + cursor.secondColumn
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                        } else {
                            // Different rows and columns: swap the columns.
                            val firstIndex = cursor.firstRow * size.code + cursor.secondColumn
                            val secondIndex = cursor.secondRow * size.code + cursor.firstColumn
                            result[cursor.position] = table!![firstIndex]
                            result[cursor.position + 1] = table[secondIndex]
                            counterSlot = (counterBase + 97) % 128
                        }
                    }
                    cursor.position += 2
                }
            }
            // A final pass XORs every character; with counterBase at 0, step is 103, which is odd,
            // so each character is XORed with 0x359a and index moves forward by one.
            var index = 0
            while (index < i) {
                val step = counterBase + 103
                counterSlot = step % 128
                if (step % 2 == 0) {
                    result[index] = (result[index].code xor 0x426e).toChar()
                    index += 41
                    continue
                }
                result[index] = (result[index].code xor 0x359a).toChar()
                index++
            }
            // The decoded text goes back through the caller's one-element array.
            os[0] = String(result)
        }

        // Builds a short string from the key bytes, one byte per character.
        private fun unpackString(s: Short, i: Int, b: Byte): String {
            val last = b * 3
            val key = keyBytes
            var value = 121 - i * 3
            var keyIndex = s + 4
            val bytes = ByteArray(last + 1)
            var index = -1
            if (key == null) {
                // With a null key the starting value is rebuilt from keyIndex, but any output
                // longer than one byte would then fail at key!!.
                value = keyIndex + -value
            }
            while (true) {
                index++
                keyIndex++
                bytes[index] = value.toByte()
                // When b is 0, as in both calls shown, the loop stores one byte and returns before
                // reading the key.
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one character, so the string length
                    // equals the byte count.
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += -key!![keyIndex]
            }
        }
    }
}
