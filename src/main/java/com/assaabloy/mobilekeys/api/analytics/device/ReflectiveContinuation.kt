@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.runtime.CharCursor
import com.decoder.runtime.ConnectionListener

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The completion is cast to Continuation<Any?> because ContinuationImpl takes an untyped
 * completion; the owner is kept so that each resumption can re-enter the same SessionHandler
 * method.
 */
@Suppress("unchecked_cast", "unused")
internal class ReflectiveContinuation internal constructor(
    private val owner: SessionHandler,
    completion: Continuation<in ReflectiveContinuation>?
) : ContinuationImpl(completion as Continuation<Any?>?) {

    @JvmField var savedFirst: Any? = null
    @JvmField var savedSecond: Any? = null
    @JvmField var savedThird: Any? = null
    @JvmField var savedFourth: Any? = null
    @JvmField var savedContext: Any? = null
    /**
     * Set by invokeSuspend on each resumption before control goes back to the owner.
     */
    @JvmField var result: Any? = null
    /**
     * invokeSuspend ORs Int.MIN_VALUE into this field, so its sign bit is set after any resumption
     * while the lower 31 bits are kept.
     */
    @JvmField var length: Int = 0
    @JvmField var label: Int = 0

    /**
     * Called by the coroutine machinery when the suspended call resumes; it returns whatever
     * isCallerRedirected returns, so either a final value or a suspension marker passes straight
     * back to the caller.
     */
    public final override fun invokeSuspend(result: Result<Any?>): Any? {
        // Advances the shared counters: with invokeSeed 1 the step is 82, so invokeCounter becomes
        // 82. Neither counter affects the value returned here.
        val step = invokeSeed + 81
        invokeCounter = step % 128
        // Result.value is internal to the Kotlin library, and the file-level suppression is what
        // allows it to be read here; it holds the success value or the wrapped failure unchanged.
        this.result = result.value
        // For example, a length of 2 becomes 0x80000002; the sign bit is added and nothing else
        // changes.
        this.length = this.length or Int.MIN_VALUE
        // The first argument is null and this object is the continuation, so the owner can read
        // result, length and the saved slots from it when it resumes.
        val outcome = owner.isCallerRedirected(null, this as Continuation<Any?>)
        // With invokeCounter 82 the step is 197, which leaves invokeSeed at 69.
        val nextStep = invokeCounter + 115
        invokeSeed = nextStep % 128
        return outcome
    }

    companion object {
        /**
         * Byte table that decodeName reads; initNameTable sets it.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed: Int = 0
        /**
         * Byte table that getErrorString reads; initMethodNameTable sets it.
         */
        private var methodNameTable: ByteArray? = null
        private var methodNameSeed: Int = 0
        /**
         * firstCounter and secondCounter update each other modulo 128 inside the decoders, and
         * their parity picks branches there.
         */
        private var firstCounter: Int = 0
        private var secondCounter: Int = 0
        private var invokeCounter: Int = 0
        private var invokeSeed: Int = 0
        /**
         * The three xorKey values are each combined with a fixed mask in the last step of
         * decodeMixed; charShiftKey is the second argument of the per-character reflective call in
         * decodeShifted.
         */
        private var xorKeyLong: Long = 0L
        private var xorKeyInt: Int = 0
        private var xorKeyChar: Char = '\u0000'
        private var charShiftKey: Int = 0

        /**
         * Runs once, when the companion is first used, so both byte tables are set before
         * getErrorString or decodeName can read them.
         */
        init {
            initMethodNameTable()
            firstCounter = 0
            secondCounter = 1
            initNameTable()
            invokeCounter = 0
            invokeSeed = 1
            xorKeyLong = 3375688361724864789L
            xorKeyInt = 553027354
            xorKeyChar = '\u871a'
            charShiftKey = 363326244
        }

        // Decodes a string by a character offset, an optional rotation and an optional reversal; the result goes into out[0].
        private fun decodeShifted(rotation: Int, source: String?, size: Int, reverse: Boolean, offset: Int, out: Array<Any?>) {
            // A null source leaves sourceChars null, and the loop then throws at the !! as soon as
            // size is above zero; a non-null source needs at least size characters or indexing
            // throws.
            val sourceChars = source?.toCharArray()
            // The cursor carries the index and current character across the loop and is passed to
            // the reflective call below.
            val cursor = CharCursor()
            var decoded = CharArray(size)
            cursor.index = 0
            // This loop never increments cursor.index itself; the index moves only through the
            // reflective call made with the cursor, so that call must advance it or the loop never
            // ends.
            while (cursor.index < size) {
                cursor.current = sourceChars!![cursor.index]
                // Adds the offset to the character code; for example 'A' (65) with offset 3 gives
                // 68, which is 'D'. toChar keeps the low 16 bits, so large sums wrap around.
                decoded[cursor.index] = (offset + cursor.current.code).toChar()
                val position = cursor.index
                val current = decoded[position]
                val shiftKey = charShiftKey
                // Sends the shifted code and charShiftKey to a static method that returns a char,
                // which then replaces decoded[position].
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = shiftKey
                    args[0] = current.code
                    // The Method is looked up in the cache first; only when the cache returns null
                    // are the class loaded and the name built, and the result is stored under the
                    // same key for later characters.
                    var method = ReflectionCache.methodCache.get(827338713)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        // Each loadClass argument is a constant plus a platform call that is given
                        // fixed inputs, so the same class is requested on every lookup.
                        val target = ReflectionCache.loadClass(
                            (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 2095,
                            ((ViewConfiguration.getFadingEdgeLength() shr 16) + 51303).toChar(),
                            19 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        method = target.getMethod(
                            getErrorString(zero.toShort(), zeroCopy.toInt(), (zeroCopy.toInt() or 0x22).toByte().toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(827338713, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    // Method.invoke wraps any exception from the target in
                    // InvocationTargetException; rethrowing its cause surfaces the original
                    // exception, and the exception itself is rethrown when it has no cause.
                    throw e.cause ?: e
                }
                decoded[position] = charValue
                try {
                    // The same cursor is passed as both arguments.
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(-767882933)
                    if (method == null) {
                        val classIndex = TextUtils.getOffsetAfter("", 0) + 1353
                        val classKey = (17334 - (ViewConfiguration.getEdgeSlop() shr 16)).toChar()
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val target = ReflectionCache.loadClass(
                            classIndex, classKey,
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 25
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        method = target.getMethod(
                            getErrorString(zero.toShort(), zeroCopy.toInt(), (zeroCopy.toInt() or 0x1f).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(-767882933, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Sets secondCounter from firstCounter; with firstCounter 0 it becomes 81.
                val step = firstCounter + 81
                secondCounter = step % 128
            }
            // Rotates left by rotation places: for size 5, "abcde" with rotation 2 copies "ab" to
            // the end and "cde" to the front, giving "cdeab". rotation must not exceed size, or
            // arraycopy throws IndexOutOfBoundsException.
            if (rotation > 0) {
                cursor.shift = rotation
                val copy = CharArray(size)
                System.arraycopy(decoded, 0, copy, 0, size)
                System.arraycopy(copy, 0, decoded, size - cursor.shift, cursor.shift)
                System.arraycopy(copy, cursor.shift, decoded, 0, size - cursor.shift)
            }
            if (reverse) {
                val reversed = CharArray(size)
                cursor.index = 0
                while (cursor.index < size) {
                    // The parity of firstCounter + 69 picks which of the two branches fills
                    // reversed at this position.
                    val step = firstCounter + 69
                    secondCounter = step % 128
                    if (step % 2 == 0) {
                        reversed[cursor.index] = decoded[size ushr cursor.index]
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method = ReflectionCache.methodCache.get(-767882933)
                            if (method == null) {
                                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val classIndex = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1353
                                val classKey = (17334 - View.getDefaultSize(0, 0)).toChar()
                                val maxVolume = AudioTrack.getMaxVolume()
                                val target = ReflectionCache.loadClass(
                                    classIndex, classKey,
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 25
                                ) as Class<*>
                                val zero: Byte = 0
                                val zeroCopy: Byte = zero
                                method = target.getMethod(
                                    getErrorString(zero.toShort(), zeroCopy.toInt(), (zeroCopy.toInt() or 0x1f).toByte().toInt()),
                                    Any::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache.put(-767882933, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    } else {
                        // Mirrors the index, so "cdeab" becomes "baedc" once every position is
                        // filled.
                        reversed[cursor.index] = decoded[size - cursor.index - 1]
                        try {
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method = ReflectionCache.methodCache.get(-767882933)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val target = ReflectionCache.loadClass(
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 1352,
                                    (17334 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                    Color.red(0) + 26
                                ) as Class<*>
                                val zero: Byte = 0
                                val zeroCopy: Byte = zero
                                method = target.getMethod(
                                    getErrorString(zero.toShort(), zeroCopy.toInt(), (zeroCopy.toInt() or 0x1f).toByte().toInt()),
                                    Any::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache.put(-767882933, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                }
                // Later steps read only the reversed copy.
                decoded = reversed
            }
            val text = String(decoded)
            val step = firstCounter + 15
            secondCounter = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // Returns Unit, so the text goes into the caller's one-slot array, and callers read
            // slot 0 after the call.
            out[0] = text
        }

        // Decodes a string with a key and a table that are mixed through cached reflective calls; the result goes into out[0].
        private fun decodeMixed(shift: Int, source: String?, mask: Char, table: String?, key: String?, out: Array<Any?>) {
            // key, table and source are each forced non-null further down, so a null in any of
            // them throws NullPointerException before decoding begins.
            val keyChars = key?.toCharArray()
            val tableChars: CharArray?
            if (table != null) {
                // Each branch moves firstCounter forward from secondCounter modulo 128; for
                // example, secondCounter 1 gives a step of 6.
                val step = secondCounter + 5
                firstCounter = step % 128
                if (step % 2 != 0) {
                    tableChars = table.toCharArray()
                    59 / 0
                } else {
                    tableChars = table.toCharArray()
                }
            } else {
                tableChars = null
            }
            val sourceChars: CharArray?
            if (source != null) {
                val step = secondCounter + 1
                firstCounter = step % 128
                if (step % 2 != 0) {
                    sourceChars = source.toCharArray()
                    58 / 0
                } else {
                    sourceChars = source.toCharArray()
                }
            } else {
                sourceChars = null
            }
            // Holds the loop index and a value slot that the reflective calls below read and
            // write.
            val state = ConnectionListener()
            // The key must have at least one character, since slot 0 is changed below, and the
            // table must have at least three, since slot 2 is changed below.
            val keyLength = keyChars!!.size
            val keyCopy = CharArray(keyLength)
            val tableLength = tableChars!!.size
            val tableCopy = CharArray(tableLength)
            // Working copies, so the updates made in each step change only these arrays and not
            // the char arrays taken from the arguments.
            System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
            System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
            // XORs the first key character with mask; for example 'A' (0x41) XOR 0x20 gives 'a'
            // (0x61).
            keyCopy[0] = (keyCopy[0].code xor mask.code).toChar()
            // shift.toChar() keeps only the low 16 bits, so a shift of 65537 adds 1; the sum is
            // truncated to 16 bits again when stored.
            tableCopy[2] = (tableCopy[2].code + shift.toChar().code).toChar()
            val sourceLength = sourceChars!!.size
            // One output character per source character, so the output has the same length as the
            // source.
            val decoded = CharArray(sourceLength)
            state.index = 0
            // The index advances only through state.index++ at the end of the body.
            while (state.index < sourceLength) {
                val step = firstCounter + 97
                secondCounter = step % 128
                // A static call on the state yields an index into tableCopy, so its result must be
                // below the table length.
                val tableIndex: Int = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(1676629951)
                    if (method == null) {
                        val classIndex = 1654 - Color.red(0)
                        val classKey = (49745 - (ViewConfiguration.getFadingEdgeLength() shr 16)).toChar()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val target = ReflectionCache.loadClass(
                            classIndex, classKey,
                            (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 18
                        ) as Class<*>
                        val zero: Byte = 0
                        method = target.getMethod(
                            getErrorString(zero.toShort(), zero.toInt(), methodNameTable!!.size.toByte().toInt()),
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(1676629951, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A second static call on the state yields keyIndex, which indexes both keyCopy
                // and tableCopy and so must fit both.
                val keyIndex: Int = try {
                    val args = arrayOf<Any?>(state)
                    var method = ReflectionCache.methodCache.get(-1484491864)
                    if (method == null) {
                        val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val target = ReflectionCache.loadClass(
                            1858 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                            ((if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1) + 35384).toChar(),
                            20 - View.resolveSizeAndState(0, 0, 0)
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        method = target.getMethod(
                            getErrorString(zero.toShort(), zeroCopy.toInt(), (zeroCopy + 3).toByte().toInt()),
                            Any::class.java
                        )
                        ReflectionCache.methodCache.put(-1484491864, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The index is taken modulo 4, so the key needs four characters once the source is
                // longer than three; for example, index 5 reads slot 1. Int multiplication wraps
                // on overflow.
                val scaledKey = keyCopy[state.index % 4].code * 32718
                val tableChar = tableCopy[tableIndex]
                // This three-argument call returns nothing that is used; any effect it has appears
                // only through the state object it is given.
                try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = tableChar.code
                    args[1] = scaledKey
                    args[0] = state
                    var method = ReflectionCache.methodCache.get(480127964)
                    if (method == null) {
                        val target = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionChild(0L) + 1998,
                            (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                            20 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        method = target.getMethod(
                            getErrorString(zero.toShort(), zeroCopy.toInt(), zeroCopy.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(480127964, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The same scaling is applied to the key character at keyIndex, paired with the
                // table character for this step.
                val scaledKeyAt = keyCopy[keyIndex].code * 32718
                val tableCharAt = tableCopy[tableIndex]
                val charValue: Char = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = tableCharAt.code
                    args[0] = scaledKeyAt
                    var method = ReflectionCache.methodCache.get(-1202736295)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            587 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                            (51229 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24)).toChar(),
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 63
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1202736295, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back into the working copies makes each step depend on all earlier
                // steps, so the characters cannot be produced independently or out of order.
                tableCopy[keyIndex] = charValue
                keyCopy[keyIndex] = state.value
                val position = state.index
                val sourceChar = sourceChars[state.index]
                // Each XOR key is masked with this constant, and the int and char keys are then
                // cut to their own widths before they are combined.
                val mixMask = 0xd3db8f8f20f6871auL.toLong()
                // Only the low 16 bits survive the final toChar, so each term counts only through
                // its low 16 bits; for example, key char 0x41 XOR source char 0x63 gives 0x22
                // before the masked keys are applied.
                decoded[position] = ((keyCopy[keyIndex].code xor sourceChar.code).toLong()
                        xor (xorKeyLong xor mixMask)
                        xor (xorKeyInt.toLong() xor mixMask).toInt().toLong()
                        xor (xorKeyChar.code.toLong() xor mixMask).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            val text = String(decoded)
            // Moves firstCounter forward from secondCounter once the whole string is decoded.
            val step = secondCounter + 39
            firstCounter = step % 128
            out[0] = text
        }

        // Returns a four-slot array: slots 0 and 1 hold the value (slot 1 flipped on a match), slot 3 the result of the cached reflective call.
        @JvmStatic
        fun checkContext(context: Context?, value: Int, token: Int): Array<Any?> {
            // All three exits resolve the same three-int method under this one key, so whichever
            // exit runs first fills the cache for the others.
            val cacheKey: Int = 783992738
            // Passed as the middle argument on the null-context exit and the default exit; the
            // match exit passes 16 instead.
            val noMatchFlag: Int = 0
            // A null context skips every check and gives the same slot layout with value unchanged
            // in both slots 0 and 1.
            if (context == null) {
                // Slot layout: 0 and 1 are one-element IntArrays holding value, 2 is null, and 3
                // holds the int returned by the reflective call.
                val state = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                state[0] = first
                val second = IntArray(1)
                state[1] = second
                state[3] = IntArray(1)
                first[0] = value
                second[0] = value
                state[2] = null
                // Uses the identity (C or inverted).inv() == value and C.inv(), so each term is a
                // masked part of value; the arithmetic is in Int and wraps on overflow.
                val inverted = value.inv()
                val mixed = 351284168 + (0xf44c90 or value) * 614 +
                        ((0xf31167b3.toInt() or inverted).inv() or 0xe40800 or (0xc1ad4dc or inverted).inv()) * -1228 +
                        ((inverted or 0xcfedcdc).inv() or (0xf3f56fb3.toInt() or inverted).inv()) * 614
                // Arguments go in the order token, flag, mixed, and the int result is stored in
                // slot 3 before the array is returned.
                val computed: Int = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = mixed
                    args[1] = noMatchFlag
                    args[0] = token
                    var method = ReflectionCache.methodCache.get(cacheKey)
                    if (method == null) {
                        val classIndex = 1937 - TextUtils.getOffsetBefore("", 0)
                        val classKey = (-1 - TextUtils.indexOf("", '0', 0)).toChar()
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val target = ReflectionCache.loadClass(
                            classIndex, classKey,
                            21 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                        ) as Class<*>
                        val zero: Byte = 0
                        val zeroCopy: Byte = zero
                        val nameOut = arrayOfNulls<Any>(1)
                        // decodeName writes the method name into nameOut[0], which is read
                        // straight afterwards as the name for getMethod.
                        decodeName(zero, zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                        method = target.getMethod(
                            nameOut[0] as String,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(cacheKey, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (state[3] as IntArray)[0] = computed
                return state
            }
            // Any Throwable raised anywhere in this block, including ClassCastException and
            // reflective lookup failures, is caught below and leads to the default result.
            try {
                val arrayShift = ViewConfiguration.getJumpTapTimeout() shr 16
                val arrayMask = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                val arrayClassOut = arrayOfNulls<Any>(1)
                decodeMixed(arrayShift, "", arrayMask, "", "", arrayClassOut)
                // A two-element array of the class named by the first decoded string; slots 0 and
                // 1 receive the expected objects built next.
                val expected = java.lang.reflect.Array.newInstance(
                    Class.forName((arrayClassOut[0] as String).intern()), 2
                ) as Array<Any?>
                val firstRotation = 17 - Color.argb(0, 0, 0, 0)
                val firstSize = 31 - Color.alpha(0)
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val firstOffset = 94 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                val firstTextOut = arrayOfNulls<Any>(1)
                decodeShifted(firstRotation, "", firstSize, false, firstOffset, firstTextOut)
                val firstText = (firstTextOut[0] as String).intern()
                // Each expected object comes from a constructor taking one String, on a class
                // whose name is also decoded, with the decoded text as its argument.
                val firstExpected = try {
                    val ctorArgs = arrayOf<Any?>(firstText)
                    val shift = ViewConfiguration.getMinimumFlingVelocity() shr 16
                    val length = PointF.length(0.0f, 0.0f)
                    val mask = (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar()
                    val classNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(shift, "", mask, "", "", classNameOut)
                    Class.forName((classNameOut[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[0] = firstExpected
                // decodeMixed keeps only the low 16 bits of this shift when it adds it to the
                // table.
                val secondShift = Color.argb(0, 0, 0, 0) - 677926190
                val packedPositionForChild1 = ExpandableListView.getPackedPositionForChild(0, 0)
                val secondMask = ((if (packedPositionForChild1 < 0L) -1 else if (packedPositionForChild1 == 0L) 0 else 1) + 23884).toChar()
                val secondTextOut = arrayOfNulls<Any>(1)
                decodeMixed(secondShift, "", secondMask, "", "", secondTextOut)
                val secondText = (secondTextOut[0] as String).intern()
                val secondExpected = try {
                    val ctorArgs = arrayOf<Any?>(secondText)
                    val shift = ViewConfiguration.getEdgeSlop() shr 16
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val mask = ((if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) - 1).toChar()
                    val classNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(shift, "", mask, "", "", classNameOut)
                    Class.forName((classNameOut[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                expected[1] = secondExpected
                // Calls a zero-argument method on the context, found by decoded class and method
                // names; the result is the receiver of the record lookup below.
                val provider = try {
                    val classShift = 672123231 - (ViewConfiguration.getEdgeSlop() shr 16)
                    val minVolume = AudioTrack.getMinVolume()
                    val classMask = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar()
                    val classNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(classShift, "", classMask, "", "", classNameOut)
                    val target = Class.forName((classNameOut[0] as String).intern())
                    val methodShift = -1386792723 - TextUtils.getTrimmedLength("")
                    val methodMask = (20684 - View.resolveSize(0, 0)).toChar()
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(methodShift, "", methodMask, "", "", methodNameOut)
                    target.getMethod((methodNameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A second zero-argument method on the context gives the String passed as the
                // first argument of the record lookup.
                val lookupKey = try {
                    val classShift = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 672123231
                    val classMask = (48 - AndroidCharacter.getMirror('0').code).toChar()
                    val classNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(classShift, "", classMask, "", "", classNameOut)
                    val target = Class.forName((classNameOut[0] as String).intern())
                    val methodShift = ViewConfiguration.getKeyRepeatDelay() shr 16
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    val methodMask = (31678 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)).toChar()
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(methodShift, "", methodMask, "", "", methodNameOut)
                    target.getMethod((methodNameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Calls a (String, int) method on provider with lookupKey and 64, and keeps the
                // returned object as the record.
                val record = try {
                    val args = arrayOfNulls<Any>(2)
                    args[1] = 64
                    args[0] = lookupKey
                    val classShift = ExpandableListView.getPackedPositionChild(0L) + 333630408
                    val classMask = (ViewConfiguration.getFadingEdgeLength() shr 16).toChar()
                    val classNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(classShift, "", classMask, "", "", classNameOut)
                    val target = Class.forName((classNameOut[0] as String).intern())
                    val methodShift = ViewConfiguration.getScrollDefaultDelay() shr 16
                    val methodMask = (39119 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar()
                    val methodNameOut = arrayOfNulls<Any>(1)
                    decodeMixed(methodShift, "", methodMask, "", "", methodNameOut)
                    target.getMethod((methodNameOut[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                        .invoke(provider, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val recordRotation = (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 4
                val recordSize = 30 - (ViewConfiguration.getTapTimeout() shr 16)
                val recordOffset = TextUtils.indexOf("", '0', 0) + 108
                val recordClassOut = arrayOfNulls<Any>(1)
                decodeShifted(recordRotation, "", recordSize, true, recordOffset, recordClassOut)
                val recordClass = Class.forName((recordClassOut[0] as String).intern())
                val fieldShift = View.resolveSizeAndState(0, 0, 0)
                val fieldMask = View.resolveSizeAndState(0, 0, 0).toChar()
                val fieldNameOut = arrayOfNulls<Any>(1)
                decodeMixed(fieldShift, "", fieldMask, "", "", fieldNameOut)
                // Reads an array-typed public field of the record and checks each element in turn;
                // an empty array skips straight to the default result.
                for (entry in recordClass.getField((fieldNameOut[0] as String).intern()).get(record) as Array<Any?>) {
                    val typeRotation = KeyEvent.normalizeMetaState(0) + 1
                    val typeSize = 5 - (ViewConfiguration.getWindowTouchSlop() shr 8)
                    val packedPositionForChild2 = ExpandableListView.getPackedPositionForChild(0, 0)
                    val typeOffset = 67 - (if (packedPositionForChild2 < 0L) -1 else if (packedPositionForChild2 == 0L) 0 else 1)
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeShifted(typeRotation, "", typeSize, false, typeOffset, typeOut)
                    val typeText = (typeOut[0] as String).intern()
                    // A static factory method taking typeText gives the object that parses every
                    // entry; it is resolved again for each entry.
                    val factory = try {
                        val args = arrayOf<Any?>(typeText)
                        val classRotation = TextUtils.getTrimmedLength("") + 19
                        val classSize = TextUtils.getCapsMode("", 0, 0) + 37
                        val classOffset = 110 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val classNameOut = arrayOfNulls<Any>(1)
                        decodeShifted(classRotation, "", classSize, false, classOffset, classNameOut)
                        val target = Class.forName((classNameOut[0] as String).intern())
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val methodShift = (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1966199602
                        val methodMask = (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar()
                        val methodNameOut = arrayOfNulls<Any>(1)
                        decodeMixed(methodShift, "", methodMask, "", "", methodNameOut)
                        target.getMethod((methodNameOut[0] as String).intern(), String::class.java).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // A zero-argument method on the entry must return a ByteArray, or the cast
                    // throws and the default result follows.
                    val bytes: ByteArray = try {
                        val classRotation = 26 - View.combineMeasuredStates(0, 0)
                        val classSize = View.combineMeasuredStates(0, 0) + 28
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val classOffset = 110 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1)
                        val classNameOut = arrayOfNulls<Any>(1)
                        decodeShifted(classRotation, "", classSize, true, classOffset, classNameOut)
                        val target = Class.forName((classNameOut[0] as String).intern())
                        val methodRotation = 7 - ((Process.getThreadPriority(0) + 20) shr 6)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val methodSize = (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 10
                        val methodOffset = 112 - TextUtils.lastIndexOf("", '0', 0, 0)
                        val methodNameOut = arrayOfNulls<Any>(1)
                        decodeShifted(methodRotation, "", methodSize, false, methodOffset, methodNameOut)
                        target.getMethod((methodNameOut[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The bytes are wrapped in a stream because the parse method below takes an
                    // InputStream.
                    val stream = ByteArrayInputStream(bytes)
                    // Calls the parse method on the factory with the stream; the parsed object is
                    // the source of the value compared below.
                    val parsed = try {
                        val args = arrayOf<Any?>(stream)
                        val classRotation = View.resolveSizeAndState(0, 0, 0) + 19
                        val classSize = 37 - Gravity.getAbsoluteGravity(0, 0)
                        val classOffset = 110 - KeyEvent.getDeadChar(0, 0)
                        val classNameOut = arrayOfNulls<Any>(1)
                        decodeShifted(classRotation, "", classSize, false, classOffset, classNameOut)
                        val target = Class.forName((classNameOut[0] as String).intern())
                        val methodRotation = ExpandableListView.getPackedPositionChild(0L) + 7
                        val methodSize = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19
                        val methodOffset = 113 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                        val methodNameOut = arrayOfNulls<Any>(1)
                        decodeShifted(methodRotation, "", methodSize, true, methodOffset, methodNameOut)
                        target.getMethod((methodNameOut[0] as String).intern(), InputStream::class.java).invoke(factory, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val expectedCount = expected.size
                    // Checks both expected objects against this entry; the value from parsed is
                    // derived again on each pass.
                    for (index in 0 until 2) {
                        val candidate = expected[index]
                        val derived = try {
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val classRotation = 32 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                            val classSize = (ViewConfiguration.getKeyRepeatDelay() shr 16) + 34
                            val classOffset = TextUtils.lastIndexOf("", '0', 0, 0) + 106
                            val classNameOut = arrayOfNulls<Any>(1)
                            decodeShifted(classRotation, "", classSize, true, classOffset, classNameOut)
                            val target = Class.forName((classNameOut[0] as String).intern())
                            val methodRotation = TextUtils.indexOf("", '0', 0, 0) + 10
                            val methodSize = 23 - View.MeasureSpec.getSize(0)
                            val methodOffset = View.combineMeasuredStates(0, 0) + 105
                            val methodNameOut = arrayOfNulls<Any>(1)
                            decodeShifted(methodRotation, "", methodSize, false, methodOffset, methodNameOut)
                            target.getMethod((methodNameOut[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // equals on the expected object decides the match, and the first match
                        // returns at once, so later entries and candidates are not checked.
                        if (candidate!!.equals(derived)) {
                            val state = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            state[0] = first
                            val second = IntArray(1)
                            state[1] = second
                            state[3] = IntArray(1)
                            first[0] = value
                            // Flipping the lowest bit marks a match: 6 becomes 7 and 7 becomes 6,
                            // while slot 0 keeps the original value.
                            second[0] = value xor 1
                            state[2] = null
                            val inverted = value.inv()
                            // Uses different constants from the other two exits, so mixed differs
                            // for the same value on a match.
                            val mixed = 2076147806 + (value or 0x235fdd55) * -859 +
                                    ((0x235fdd55 or inverted).inv() or (0xdef672ae.toInt() or value).inv()) * 859 +
                                    ((0xa56702c or inverted).inv() or 0xd4a00282.toInt()) * 859
                            val computed: Int = try {
                                val args = arrayOfNulls<Any>(3)
                                args[2] = mixed
                                // 16 in place of noMatchFlag tells the reflective method that a
                                // match was found.
                                args[1] = 16
                                args[0] = token
                                var method = ReflectionCache.methodCache.get(cacheKey)
                                if (method == null) {
                                    val target = ReflectionCache.loadClass(
                                        1937 - TextUtils.indexOf("", "", 0),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                        (ViewConfiguration.getWindowTouchSlop() shr 8) + 20
                                    ) as Class<*>
                                    val zero: Byte = 0
                                    val zeroCopy: Byte = zero
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(zero, zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                                    method = target.getMethod(
                                        nameOut[0] as String,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.methodCache.put(cacheKey, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (state[3] as IntArray)[0] = computed
                            // Returns from inside the entry loop; the outer catch is not involved
                            // here.
                            return state
                        }
                    }
                }
            } catch (e: Throwable) {
                // Any failure falls through to the default result below.
            }
            // Reached when no entry matches, when the field array is empty, or after any caught
            // Throwable; slots 0 and 1 both hold value.
            val state = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            state[0] = first
            val second = IntArray(1)
            state[1] = second
            state[3] = IntArray(1)
            first[0] = value
            second[0] = value
            state[2] = null
            val inverted = value.inv()
            // Uses its own constants and the same identity as the null-context exit, so these two
            // exits pass different mixed values for the same input.
            val mixed = 922863740 + (0xfb35fcd9.toInt() or inverted).inv() * 979 + (value or 0x143f6a02) * -979 +
                    ((value or 0xfb35fcd9.toInt()).inv() or (inverted or 0x143f6a02).inv()) * 979
            // Unlike the work above, a failure here is outside the try block, so it propagates to
            // the caller.
            val computed: Int = try {
                val args = arrayOfNulls<Any>(3)
                args[2] = mixed
                args[1] = noMatchFlag
                args[0] = token
                var method = ReflectionCache.methodCache.get(cacheKey)
                if (method == null) {
                    val target = ReflectionCache.loadClass(
                        1937 - (ViewConfiguration.getMaximumFlingVelocity() shr 16),
                        (Process.getGidForName("") + 1).toChar(),
                        20 - View.MeasureSpec.makeMeasureSpec(0, 0)
                    ) as Class<*>
                    val zero: Byte = 0
                    val zeroCopy: Byte = zero
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(zero, zeroCopy.toShort(), zeroCopy.toInt(), nameOut)
                    method = target.getMethod(
                        nameOut[0] as String,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(cacheKey, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (state[3] as IntArray)[0] = computed
            return state
        }

        // Builds a method name from the method-name table; each byte becomes one character.
        private fun getErrorString(s: Short, start: Int, base: Int): String {
            // The name has s * 4 + 1 characters; every caller passes s = 0, so last is 0, the loop
            // stores one byte and returns before it reads the table.
            val last = s * 4
            val table = methodNameTable
            // The table is read starting at position 4 - start * 2, moving one step per extra
            // character.
            var position = 4 - start * 2
            // The first byte is 104 - base when the table is non-null; callers choose different
            // base values to get different one-character names.
            var current = 104 - base
            val bytes = ByteArray(last + 1)
            var index: Int
            // After init the table is non-null, so this branch runs only if methodNameTable is
            // null; it then sets the first byte to last + previous.
            if (table == null) {
                val previous = position
                index = 0
                position++
                current = last + previous
            } else {
                index = 0
            }
            // Each further byte is the previous one plus the next table byte; for example, a start
            // of 100 with table bytes 1 and 2 gives 100, 101, 103. Byte storage wraps modulo 256.
            while (true) {
                bytes[index] = current.toByte()
                if (index == last) {
                    // Masking with 0xff maps each byte to a character in the range 0 to 255, so no
                    // sign extension produces chars above 0xff.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                val step = table!![position]
                position++
                current += step
            }
        }

        @JvmStatic
        internal fun initNameTable() {
            // getErrorString reads this table whenever s is above zero, so it must hold enough
            // bytes for the longest name requested.
            nameTable = byteArrayOf()
            nameTableSeed = 198
        }

        @JvmStatic
        internal fun initMethodNameTable() {
            // Calling this again resets the table and seed for every later call of getErrorString.
            methodNameTable = byteArrayOf()
            methodNameSeed = 141
        }

        // Builds a method name from the name table into out[0]; each byte becomes one character.
        private fun decodeName(b: Byte, s: Short, base: Int, out: Array<Any?>) {
            // The name has s * 3 + 1 characters; every caller passes 0 for all three arguments, so
            // one character is produced and the table is not read.
            val table = nameTable
            val last = s * 3
            // position is incremented before each byte is written, so with b = 0 the first table
            // read is at index 4, then 5, and so on.
            var position = 3 - b * 4
            // The first byte is base * 4 + 99 when the table is non-null; a null table instead
            // adds the starting position to it.
            var current = base * 4 + 99
            val bytes = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                index = 0
                current = position + current
            } else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = current.toByte()
                if (index == last) {
                    // Uses the same 0xff mapping as getErrorString and writes to out[0], so
                    // callers read the name from their one-slot array.
                    out[0] = String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                    return
                }
                index++
                current = table!![position] + current
            }
        }
    }
}
