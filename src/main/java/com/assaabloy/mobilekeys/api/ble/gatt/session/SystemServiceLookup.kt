/*
 * Wraps Context.getSystemService as a one-argument Kotlin function reference bound to a receiver,
 * so invoking the object with a service name returns that service. Before the superclass
 * constructor runs, the companion object builds the owner class, function name and signature that
 * FunctionReferenceImpl needs. It does so with a character-pair routine and a table routine driven
 * by keys set in its init block. Both routines fetch helper methods by reflection and cache each
 * Method in ReflectionCache under a fixed integer key. The stateA/stateB and
 * decodeStateA/decodeStateB counters change on every call and pick branches inside these methods.
 */
package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.strings.decoding.ByteCursor
import com.strings.decoding.DecodeState2
import java.lang.reflect.Method
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Arity 1 and flags 0 go to FunctionReferenceImpl along with the bound receiver. The three lookup
 * calls run before this instance exists, which is why they live in the companion. The first of
 * them also triggers the companion's init block, so every key is set before any decoding starts.
 */
class SystemServiceLookup(boundReceiver: Any?) : FunctionReferenceImpl(1, boundReceiver, lookupClass(), lookupFunctionName(), lookupSignature(), 0), Function1<Any?, Any?> {
    override fun invoke(serviceName: Any?): Any? {
        // Worked trace from the initial stateB of 1: entry is 90, so stateA becomes 90;
        // lookupSystemService then sets stateB to 117; exit is 194, so stateA ends at 66.
        val entry = stateB + 89
        stateA = entry % 128
        // A non-String argument fails here with ClassCastException rather than reaching
        // getSystemService.
        val service = lookupSystemService(serviceName as String)
        val exit = stateB + 77
        stateA = exit % 128
        return service
    }

    private fun lookupSystemService(s: String): Any? {
        // stateB starts odd, and entry adds 89, so stateA is always even when it is written.
        // Adding 27 makes next odd, and the result taken mod 128 keeps stateB odd for the next
        // call.
        val next = stateA + 27
        stateB = next % 128
        if (next % 2 == 0) {
            (receiver as Context).getSystemService(s)
            throw NullPointerException()
        }
        // The receiver must be a Context; any other bound object fails the cast with
        // ClassCastException.
        return (receiver as Context).getSystemService(s)
    }

    companion object {
        // 0x831290defaa3ca47 as a signed long
        private const val CHAR_KEY_MASK = -0x7ced6f21055c35b9L

        // 0xa0a7b85b8beeaf86 as a signed long
        private const val TABLE_MASK = -0x5f5847a47411507aL

        /**
         * keyBytes supplies the running deltas read by decodeKeyString; it is assigned by
         * initKeyBytes from the init block.
         */
        private var keyBytes: ByteArray? = null
        private var keyOffset = 0
        private var shortTable: ShortArray? = null
        /**
         * The four char keys feed the mixing rounds in decodeChars. Each is read through
         * CHAR_KEY_MASK except charKey1 and charKey3, which go to the reflected helper unchanged.
         */
        private var charKey1: Char = '\u0000'
        private var charKey2: Char = '\u0000'
        private var charKey3: Char = '\u0000'
        private var charKey4: Char = '\u0000'
        /**
         * Counters shared across calls; decodeStateA sets the parity that chooses how
         * decodeStringFromTable computes its start position.
         */
        private var decodeStateA = 0
        private var decodeStateB = 0
        private var stateA = 0
        private var stateB = 0
        /**
         * These integer keys are passed to the reflected helpers in decodeStringFromTable, several
         * of them after an XOR with TABLE_MASK.
         */
        private var intKeyB: Int = 0
        private var intKeyA: Int = 0
        private var intKeyC: Int = 0
        private var stringTable: ByteArray? = null

        /**
         * Order matters: keyBytes and the char keys must be assigned before lookupClass,
         * lookupFunctionName or lookupSignature read them during instance construction.
         */
        init {
            initKeyBytes()
            decodeStateA = 0
            decodeStateB = 1
            stateA = 0
            stateB = 1
            initCharKeys()
            intKeyB = -347726443
            intKeyA = -1947291707
            intKeyC = -6752922
            stringTable = ByteArray(0)
        }

        // Decodes pairs of characters with 16 mixing rounds and stores the first resultLength chars in out[0]
        private fun decodeChars(s: String?, resultLength: Int, out: Array<Any?>) {
            // The input is consumed two chars at a time, so an odd length makes chars[cursor.index
            // + 1] throw ArrayIndexOutOfBoundsException.
            val chars = s!!.toCharArray()
            val cursor = ByteCursor()
            val result = CharArray(chars.size)
            cursor.index = 0
            val pair = CharArray(2)
            while (cursor.index < chars.size) {
                pair[0] = chars[cursor.index]
                pair[1] = chars[cursor.index + 1]
                // sum starts at 58224 and drops by 40503 each round. After the first round it is
                // 17721, after the second -22782, and it keeps falling through all 16 rounds.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val high = pair[1]
                    val low = pair[0]
                    // The low char is mixed with the round sum and with charKey2 XOR-ed through
                    // CHAR_KEY_MASK and truncated to a char. Together with the shifted low value
                    // and charKey1, that gives the helper four ints for computing the new high
                    // char.
                    val mixedLow = (low.code + sum) xor ((low.code shl 4) + (charKey2.code.toLong() xor CHAR_KEY_MASK).toInt().toChar().code)
                    val shiftedLow = low.code ushr 5
                    val key1 = charKey1
                    val newHigh = try {
                        // The helper Method is resolved once and stored under key 920174573. The
                        // second lookup in the same round reuses this cache entry, so whichever
                        // branch loads it first fixes it for both.
                        var method = ReflectionCache.methodCache[920174573]
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                    (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 532,
                                    ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 50956).toChar(),
                                    ExpandableListView.getPackedPositionGroup(0L) + 55) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[920174573] = method
                        }
                        (method as Method).invoke(null, high.code, mixedLow, shiftedLow, key1.code) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the helper's own exception in
                        // InvocationTargetException; rethrowing the cause lets callers see the
                        // original exception.
                        throw e.cause ?: e
                    }
                    // The new high is written back before the low half is computed, because the
                    // second half of the round reads it.
                    pair[1] = newHigh
                    val currentLow = pair[0]
                    // This mirrors the first half with the roles swapped: newHigh is mixed with
                    // charKey4 and combined with currentLow and charKey3 to produce the new low
                    // char.
                    val mixedHigh = (newHigh.code + sum) xor ((newHigh.code shl 4) + (charKey4.code.toLong() xor CHAR_KEY_MASK).toInt().toChar().code)
                    val shiftedHigh = newHigh.code ushr 5
                    val key3 = charKey3
                    val newLow = try {
                        var method = ReflectionCache.methodCache[920174573]
                        if (method == null) {
                            val alphaOffset = 532 - Color.alpha(0)
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            method = (ReflectionCache.loadClass(alphaOffset,
                                    ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 50956).toChar(),
                                    55 - (ViewConfiguration.getWindowTouchSlop() shr 8)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[920174573] = method
                        }
                        (method as Method).invoke(null, currentLow.code, mixedHigh, shiftedHigh, key3.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newLow
                    sum -= 40503
                    round++
                }
                // Each finished pair lands at the same two indices it was read from, so the output
                // keeps the input's length and order.
                result[cursor.index] = pair[0]
                result[cursor.index + 1] = pair[1]
                try {
                    var method = ReflectionCache.methodCache[1041865314]
                    if (method == null) {
                        val greenOffset = Color.green(0) + 1838
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(greenOffset,
                                (1 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)).toChar(),
                                TextUtils.lastIndexOf("", '0', 0, 0) + 21) as Class<*>
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        // With these arguments decodeKeyString gets s = 0, so the method name is a
                        // one-character string built without reading keyBytes.
                        method = owner.getMethod(decodeKeyString(b, b1.toShort(), b1.toInt()), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1041865314] = method
                    }
                    // advances the cursor to the next pair
                    (method as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // resultLength must not exceed the input length, or the String constructor throws
            // StringIndexOutOfBoundsException.
            out[0] = String(result, 0, resultLength)
        }

        // Builds a string from the byte table (or the short table) and stores it in out[0]
        private fun decodeStringFromTable(xorKey: Byte, index: Int, step: Short, seed: Int, selector: Int, out: Array<Any?>) {
            val state = DecodeState2()
            val builder = StringBuilder()
            val keyA = intKeyA
            // The helper maps selector and intKeyA to a length; a value of -1 marks the branch
            // that takes the length from a table instead.
            var length = try {
                var method = ReflectionCache.methodCache[2035761575]
                if (method == null) {
                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                    val owner = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 1779,
                            Color.argb(0, 0, 0, 0).toChar(),
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 19) as Class<*>
                    val b: Byte = -1
                    val b1 = (b + 1).toByte()
                    method = owner.getMethod(decodeKeyString(b, b1.toShort(), (b1.toInt() or 0x2d).toByte().toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[2035761575] = method
                }
                (method as Method).invoke(null, selector, keyA) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val isMarker = if (length == -1) 1 else 0
            // isMarker xor 1 is zero only when isMarker is 1, so this block runs only for the -1
            // marker.
            if ((isMarker xor 1) == 0) {
                // Each byte of stringTable is passed through a single-int reflected helper into a
                // new array; the copy is only used to decide which table branch follows.
                var table = stringTable
                if (table != null) {
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (position in 0 until size) {
                        val value = table[position]
                        decoded[position] = try {
                            var method = ReflectionCache.methodCache[2674902]
                            if (method == null) {
                                val elapsedRealtime = SystemClock.elapsedRealtime()
                                method = (ReflectionCache.loadClass(
                                        89 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1),
                                        (65462 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                                        47 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[2674902] = method
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = stringTable
                    val keyB = intKeyB
                    val tableIndex = try {
                        var method = ReflectionCache.methodCache[2035761575]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(View.resolveSize(0, 0) + 1779,
                                    (TextUtils.lastIndexOf("", '0') + 1).toChar(), Color.red(0) + 19) as Class<*>
                            val b: Byte = -1
                            val b1 = (b + 1).toByte()
                            method = owner.getMethod(decodeKeyString(b, b1.toShort(), (b1.toInt() or 0x2d).toByte().toInt()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[2035761575] = method
                        }
                        (method as Method).invoke(null, index, keyB) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Only the non-null test uses the transformed copy; the length itself is read
                    // from the untransformed stringTable at the helper-supplied index. The value
                    // is unmasked with TABLE_MASK, added to the unmasked intKeyA, and truncated to
                    // a byte.
                    length = ((source!![tableIndex].toLong() xor TABLE_MASK).toInt().toByte()
                            + (intKeyA.toLong() xor TABLE_MASK).toInt()).toByte().toInt()
                } else {
                    // If no byte table exists, the length comes from shortTable at index plus the
                    // unmasked intKeyB, combined the same way but truncated to a short.
                    length = ((shortTable!![index + (intKeyB.toLong() xor TABLE_MASK).toInt()].toLong() xor TABLE_MASK).toInt().toShort()
                            + (intKeyA.toLong() xor TABLE_MASK).toInt()).toShort().toInt()
                    val next = decodeStateA + 53
                    decodeStateB = next % 128
                }
            }
            // A length of zero or less skips all decoding, so out[0] receives an empty string.
            if (length > 0) {
                val branch = decodeStateA + 97
                decodeStateB = branch % 128
                val start: Int
                val adjust: Int
                // On the first call decodeStateA is 0, so branch is 97, which is odd. The else
                // branch is taken, giving start = index + length - 2 + (intKeyB unmasked).
                if (branch % 2 == 0) {
                    start = (index * length + 2) / (intKeyB.toLong() and TABLE_MASK).toInt()
                    adjust = if (isMarker == 0) 0 else 1
                } else {
                    start = index + length - 2 + (intKeyB.toLong() xor TABLE_MASK).toInt()
                    adjust = if (isMarker == 0) 0 else 1
                }
                // The marker path adds 1 to the start position. Reading then runs backwards from
                // here, because each access post-decrements position.
                state.position = start + adjust
                val keyC = intKeyC
                // The reflected helper fills state.currentChar for the first character from seed
                // and intKeyC, and returns the builder it was given.
                val appended = try {
                    var method = ReflectionCache.methodCache[254079376]
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(1601 - Color.argb(0, 0, 0, 0),
                                (40007 - View.combineMeasuredStates(0, 0)).toChar(), 18 - KeyEvent.getDeadChar(0, 0)) as Class<*>
                        val b: Byte = -1
                        val b1 = (b + 1).toByte()
                        method = owner.getMethod(decodeKeyString(b, b1.toShort(), (b1.toInt() or 0x2e).toByte().toInt()),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.methodCache[254079376] = method
                    }
                    (method as Method).invoke(null, state, seed, keyC, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.currentChar)
                // Every later char is stored as an offset from the previous one, so previousChar
                // must be seeded before the loop starts.
                state.previousChar = state.currentChar
                var table = stringTable
                if (table != null) {
                    val entry = decodeStateA + 3
                    decodeStateB = entry % 128
                    val size = table.size
                    val decoded = ByteArray(size)
                    for (position in 0 until size) {
                        val iteration = decodeStateA + 119
                        decodeStateB = iteration % 128
                        decoded[position] = (table[position].toLong() xor TABLE_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                // useTable is 1 exactly when stringTable was non-null, which selects the byte
                // table over shortTable in the loop.
                val useTable = (if (table != null) 0 else 1) xor 1
                state.count = 1
                // count starts at 1 because the first character is already appended, so the loop
                // adds length - 1 more.
                while (state.count < length) {
                    val loopEntry = decodeStateB + 7
                    var loopState = loopEntry % 128
                    decodeStateA = loopState
                    if (useTable != 0) {
                        loopState += 91
                        decodeStateB = loopState % 128
                        val value = (stringTable!![state.position--].toLong() xor TABLE_MASK).toInt().toByte()
                        // Example: if previousChar is 65, value is 3, step is 76 and xorKey is
                        // 124, then (3 + 76) is 79, 79 xor 124 is 51, and the new char is 65 + 51
                        // = 116.
                        state.currentChar = (state.previousChar.code + ((value + step).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor TABLE_MASK).toInt().toShort()
                        // The shortTable path matches the byte path, except that value + step is
                        // truncated to a short instead of a byte.
                        state.currentChar = (state.previousChar.code + ((value + step).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.count++
                }
            }
            val text = builder.toString()
            val exit = decodeStateA + 73
            decodeStateB = exit % 128
            // Results go back through a one-slot array; callers read and cast out[0].
            out[0] = text
        }

        /**
         * Builds a string of 2*s+1 chars, one per byte. The first byte is i + 65, and each later
         * byte adds the next keyBytes entry, read from index b + 5 onward.
         */
        private fun decodeKeyString(b: Byte, s: Short, i: Int): String {
            var value = i + 65
            var index = b + 4
            val size = s * 2 + 1
            val source = keyBytes
            val bytes = ByteArray(size)
            var position: Int
            // When keyBytes is null, size is added to the starting value. No delta is read in that
            // case only when size is 1, since the loop dereferences source for every byte after
            // the first.
            if (source == null) {
                position = 0
                value = size + value
            } else {
                position = 0
            }
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                index++
                if (next == size) {
                    // each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // index was incremented before this read, so the first delta comes from keyBytes[b
                // + 5].
                val delta = source!![index]
                position = next
                value += delta
            }
        }

        internal fun initCharKeys() {
            charKey4 = '\u71c2'
            charKey3 = '\u1412'
            charKey2 = '\u1ca2'
            charKey1 = '\u9406'
        }

        internal fun initKeyBytes() {
            keyBytes = ByteArray(0)
            keyOffset = 140
        }

        private fun lookupClass(): Class<*> {
            // The length argument to decodeChars is 23 plus the window touch slop shifted right by
            // 8.
            val length = (ViewConfiguration.getWindowTouchSlop() shr 8) + 23
            val out = arrayOfNulls<Any>(1)
            decodeChars("", length, out)
            // Class.forName throws ClassNotFoundException if the decoded name does not resolve,
            // which makes construction of any instance fail.
            return Class.forName(out[0] as String)
        }

        private fun lookupFunctionName(): String {
            // Each decodeStringFromTable argument is a fixed number adjusted by the result of a
            // platform call.
            val xorKey = (124 - Color.argb(0, 0, 0, 0)).toByte()
            val index = -1621668371 - View.resolveSize(0, 0)
            val step = (76 - TextUtils.indexOf("", "")).toShort()
            val seed = -1953913466 - TextUtils.lastIndexOf("", '0', 0)
            val selector = -51 - KeyEvent.normalizeMetaState(0)
            val out = arrayOfNulls<Any>(1)
            decodeStringFromTable(xorKey, index, step, seed, selector, out)
            // intern returns the canonical pooled instance of the decoded name.
            return (out[0] as String).intern()
        }

        private fun lookupSignature(): String {
            val xorKey = (46 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toByte()
            val index = -1621668356 + (ViewConfiguration.getPressedStateDuration() shr 16)
            val step = (ImageFormat.getBitsPerPixel(0) + 105).toShort()
            val seed = -1953913465 - (ViewConfiguration.getTouchSlop() shr 8)
            val maxVolume = AudioTrack.getMaxVolume()
            val selector = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 14
            val out = arrayOfNulls<Any>(1)
            // Shares the table routine with lookupFunctionName; the two calls differ only in the
            // five arguments passed in.
            decodeStringFromTable(xorKey, index, step, seed, selector, out)
            return (out[0] as String).intern()
        }
    }
}
