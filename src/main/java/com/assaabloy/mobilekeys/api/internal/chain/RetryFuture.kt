/*
 * Runs a Callable<TaskResult> with retries as a FutureTask. run() calls the callable and treats a
 * thrown exception like an unsuccessful result. It then either completes the future or reschedules
 * the same instance on the ScheduledExecutorService with a growing delay. Completion goes through
 * notifyResult, which hands any attached value to the same executor, followed by FutureTask.set so
 * waiting get() callers return. Log texts are built at run time by decodeString from the
 * companion's keys and encodedBytes, and the nested TaskResult companion holds decodeChars and
 * runChecks; both resolve static helpers by reflection and cache each Method in
 * ClassResolver.methodCache under a fixed id.
 */
package com.assaabloy.mobilekeys.api.internal.chain

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ClassResolver
import com.assaabloy.mobilekeys.api.internal.chain.TaskResult as ResultCallback
import com.codec.state.Callback
import com.codec.state.DecodeState2
import java.lang.reflect.Method
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.ScheduledExecutorService

/**
 * Each instance is both the future handed to callers and the Runnable that gets rescheduled, so
 * all attempts share one attempts counter and one delay. run() is overridden, so the callable is
 * invoked here directly instead of through FutureTask's own run handling. That lets the same
 * object be scheduled again after a failed try; it counts as done only once run() calls set.
 */
internal class RetryFuture(private val executor: ScheduledExecutorService, private val callable: Callable<TaskResult>,
                           private val policy: RetryPolicy) : FutureTask<RetryFuture.TaskResult>(callable) {

    /**
     * Failed attempts so far. It is incremented before the comparison with policy.maxAttempts, so
     * with maxAttempts = 3 the callable runs up to four times: failures 1 to 3 reschedule, and the
     * fourth gives up.
     */
    private var attempts: Int = 0
    /**
     * Wait before the next retry, in policy.timeUnit. It starts at policy.limit and is multiplied
     * by policy.timeout after each schedule, so limit 200 and timeout 3 give waits of 200, 600 and
     * 1800.
     */
    private var delay: Int = policy.limit

    /**
     * Performs one attempt. A callable that throws leaves result at EMPTY_RESULT, whose succeeded
     * is false, so an exception counts as a failed attempt exactly like a returned failure and
     * follows the same retry or give-up path.
     */
    override fun run() {
        // Advances the shared rotating counters; the modulo keeps runParity within 0..127.
        val round = runRounds + 47
        runParity = round % 128
        // Starts as the shared failed placeholder, so the checks below always have a non-null
        // TaskResult even when call() throws.
        var result = EMPTY_RESULT
        var failure: Exception? = null
        if (round % 2 != 0) {
            try {
                // Any Exception from the callable is caught and kept rather than rethrown, so the
                // retry logic below still runs.
                result = callable.call()
            } catch (e: Exception) {
                failure = e
            }
        } else {
            try {
                result = callable.call()
                throw NullPointerException()
            } catch (e: Exception) {
                failure = e
            }
        }
        // A caught exception is only logged here; whether the attempt counts as success is decided
        // by result.succeeded alone.
        if (failure != null) {
            // The five decode arguments are mixed from fixed numbers and platform calls and passed
            // to decodeString, which writes the log text into message[0].
            val seed = (-89 - View.resolveSizeAndState(0, 0, 0)).toByte()
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val start = 843864126 + (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val step = (KeyEvent.getModifierMetaStateMask().toByte() + 1).toShort()
            val key = 117081471 + ((android.os.Process.getThreadPriority(0) + 20) shr 6)
            val lengthSeed = TextUtils.getTrimmedLength("") - 110
            // One-slot array used as the out parameter of decodeString.
            val message = arrayOfNulls<Any>(1)
            decodeString(seed, start, step, key, lengthSeed, message)
            // intern() returns the pooled copy of the decoded text; the caught exception is passed
            // as the logger's second argument.
            LOGGER.warn((message[0] as String).intern(), failure)
        }

        // Unsuccessful results, including the EMPTY_RESULT left by an exception, consume one
        // attempt.
        if (!result.succeeded) {
            attempts++
            if (attempts > policy.maxAttempts) {
                val giveUpRound = runRounds + 103
                runParity = giveUpRound % 128
                // Give-up branch: decodes its own warning text from a different set of arguments
                // and logs it together with the configured attempt limit.
                val seed = (TextUtils.getOffsetAfter("", 0) + 84).toByte()
                val start = Color.red(0) + 843864157
                val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                val step = (-1 - packedPosition.compareTo(0L)).toShort()
                val key = 117081486 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                val lengthSeed = (ViewConfiguration.getWindowTouchSlop() shr 8) - 110
                val message = arrayOfNulls<Any>(1)
                decodeString(seed, start, step, key, lengthSeed, message)
                LOGGER.warn((message[0] as String).intern(), policy.maxAttempts)
                // The last failed result is still delivered. Its value, if any, goes to the
                // executor, and the future completes normally with the unsuccessful TaskResult
                // rather than with an exception, so get() callers must check succeeded.
                notifyResult(result.value)
                set(result)
                val exitRound = runParity + 121
                runRounds = exitRound % 128
                if (exitRound % 2 != 0) {
                    val trap = 12 / 0
                }
            } else {
                // Retry branch: logs the current attempt count at debug level before rescheduling.
                val seed = (-10 - (ViewConfiguration.getLongPressTimeout() shr 16)).toByte()
                val start = 843864207 - View.resolveSizeAndState(0, 0, 0)
                val step = (ViewConfiguration.getDoubleTapTimeout() shr 16).toShort()
                val zoomTimeout = ViewConfiguration.getZoomControlsTimeout()
                val key = zoomTimeout.compareTo(0L) + 117081485
                val minVolume = AudioTrack.getMinVolume()
                val lengthSeed = -110 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)
                val message = arrayOfNulls<Any>(1)
                decodeString(seed, start, step, key, lengthSeed, message)
                LOGGER.debug((message[0] as String).intern(), attempts)
                // Returns without completing the future; the same instance runs again after the
                // current delay.
                scheduleRetry()
            }
        } else {
            // Success path: the callback value is handed to the executor first, then set()
            // releases waiting callers with the successful TaskResult.
            notifyResult(result.value)
            set(result)
        }
    }

    /**
     * Schedules this same instance as the next attempt using the current delay, and only
     * afterwards grows the delay for the attempt after it. If the two steps were swapped, even the
     * first retry would wait policy.limit times policy.timeout instead of policy.limit.
     */
    private fun scheduleRetry() {
        val round = runRounds + 117
        runParity = round % 128
        executor.schedule(this, delay.toLong(), policy.timeUnit)
        // The growth is multiplication only, so a policy.timeout of 1 keeps a fixed interval and 0
        // makes every later retry wait zero units.
        delay *= policy.timeout
    }

    /**
     * Delivers the callback value asynchronously. A non-null value is wrapped in a ResultRunnable
     * and submitted to the executor, so that work runs on an executor thread rather than inside
     * run(), while a null value, as in EMPTY_RESULT, sends nothing. ResultCallback is the import
     * alias of the package-level TaskResult, not the nested RetryFuture.TaskResult.
     */
    private fun notifyResult(result: ResultCallback?) {
        val round = runRounds + 47
        runParity = round % 128
        if (result != null) {
            executor.execute(ResultRunnable(result))
        }
        val nextRound = runRounds + 41
        runParity = nextRound % 128
        if (nextRound % 2 == 0) {
            val trap = 46 / 0
        }
    }

    /**
     * Outcome of one attempt. succeeded decides between completing and retrying in run(), and
     * value is the optional payload forwarded by notifyResult. The constructor is internal, so
     * only code in this module creates instances, such as the shared EMPTY_RESULT.
     */
    class TaskResult internal constructor(val succeeded: Boolean,
                                          val value: ResultCallback?) {

        /**
         * Holds the decoding tables and reflective helpers used by runChecks; the initializer
         * below fills them when TaskResult is first initialized.
         */
        companion object {

            /**
             * Source table for decodeName, walked as running sums.
             */
            private var memberBytes: ByteArray? = null
            private var memberSeed = 0
            /**
             * Source table for decodeMemberName, walked as running differences.
             */
            private var methodBytes: ByteArray? = null
            private var methodSeed = 0

            // Rotating counters that steer the branches of the decoders and checks
            private var charRounds = 0
            private var charParity = 0
            private var checkRounds = 0
            private var checkParity = 0

            /**
             * Encoded units read by decodeChars from a caller-given offset; charKey travels with
             * each unit into the second reflective helper there.
             */
            private var encodedChars: CharArray? = null
            private var charKey = 0L

            /**
             * Runs once, before any static member of TaskResult is used; the tables must be set
             * here because the decoders dereference them with !! whenever more than one unit is
             * needed.
             */
            init {
                initMethodNames()
                charRounds = 0
                charParity = 1
                initMemberNames()
                checkRounds = 0
                checkParity = 1
                encodedChars = charArrayOf()
                charKey = -4064026544962929922L
            }

            // Decodes an obfuscated char sequence into out[0]
            private fun decodeChars(seed: Char, length: Int, offset: Int, out: Array<Any?>) {
                // Callback serves here as a mutable holder for position. Neither loop below
                // increments it, so only the reflective helper invoked at the end of each pass can
                // move it forward and end the loop.
                val state = Callback()
                // One long per output character, filled in the first pass and narrowed in the
                // second.
                val values = LongArray(length)
                state.position = 0
                while (state.position < length) {
                    val round = charRounds + 3
                    charParity = round % 128
                    val slot = state.position
                    // offset + position must lie inside encodedChars, or this throws
                    // ArrayIndexOutOfBoundsException.
                    val encoded = encodedChars!![offset + state.position]
                    // First helper: a static method taking an int, looked up once and cached under
                    // its id, turns the unit's code into a long.
                    val widened = try {
                        val args = arrayOf<Any?>(encoded.code)
                        // Because of the cache lookup, the class resolution and name decoding
                        // below happen only on the first call; later calls reuse the stored
                        // Method.
                        var method = ClassResolver.methodCache.get(1115995825)
                        if (method == null) {
                            val classOffset = 1136 - TextUtils.indexOf("", '0', 0)
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            // The resolved class is searched with getMethod, which finds public
                            // methods only, matching the listed parameter types; a wrong name
                            // makes it throw NoSuchMethodException, which aborts decoding.
                            val owner = ClassResolver.resolveClass(classOffset,
                                    (packedPosition.compareTo(0L) + 47300).toChar(),
                                    KeyEvent.keyCodeFromString("") + 18) as Class<*>
                            val first: Byte = -1
                            val second = (first + 1).toByte()
                            method = owner.getMethod(decodeMemberName(first, second.toShort(), second),
                                    Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(1115995825, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        // Reflection wraps an exception thrown by the target in
                        // InvocationTargetException; rethrowing the cause lets the caller see the
                        // original exception, or the reflective one itself when there is no cause.
                        throw e.cause ?: e
                    }
                    val position = state.position.toLong()
                    val key = charKey
                    // Second helper combines the widened unit, its position, charKey and the
                    // seed's char code into the decoded value. args is filled in reverse index
                    // order, but the slots still follow the parameter order long, long, long, int.
                    val decoded = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = seed.code
                        args[2] = key
                        args[1] = position
                        args[0] = widened
                        var method = ClassResolver.methodCache.get(609854218)
                        if (method == null) {
                            val owner = ClassResolver.resolveClass(AndroidCharacter.getMirror('0').code + 1515,
                                    (9505 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                    View.resolveSize(0, 0) + 19) as Class<*>
                            val first: Byte = -1
                            val masked = (first.toInt() and 5).toByte()
                            method = owner.getMethod(decodeMemberName(first, masked.toShort(), (masked - 5).toByte()),
                                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(609854218, method)
                        }
                        (method as Method).invoke(null, *args) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    values[slot] = decoded
                    // Third helper receives state twice; the loop ends only when this call moves
                    // state.position to length or beyond.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ClassResolver.methodCache.get(2015911931)
                        if (method == null) {
                            val owner = ClassResolver.resolveClass(Drawable.resolveOpacity(0, 0) + 1759,
                                    TextUtils.getCapsMode("", 0, 0).toChar(), 20 - View.getDefaultSize(0, 0)) as Class<*>
                            val first: Byte = -1
                            method = owner.getMethod(decodeMemberName(first, (first.toInt() and 7).toShort(), 0),
                                    Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(2015911931, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val chars = CharArray(length)
                // position is reset because the first pass left it at or past length; the same
                // advancing helper drives this loop too.
                state.position = 0
                while (state.position < length) {
                    // Keeps the low 16 bits of each long as a char; for example 0x10041 becomes
                    // 0x0041.
                    chars[state.position] = values[state.position].toInt().toChar()
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ClassResolver.methodCache.get(2015911931)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ClassResolver.resolveClass(
                                    (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 1759,
                                    TextUtils.getTrimmedLength("").toChar(),
                                    20 - TextUtils.indexOf("", "", 0, 0)) as Class<*>
                            val first: Byte = -1
                            method = owner.getMethod(decodeMemberName(first, (first.toInt() and 7).toShort(), 0),
                                    Any::class.java, Any::class.java)
                            ClassResolver.methodCache.put(2015911931, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                val text = String(chars)
                val round = charParity + 13
                charRounds = round % 128
                if (round % 2 != 0) {
                    throw NullPointerException()
                }
                // The text goes into out[0] instead of being returned, matching callers that pass
                // a one-slot array.
                out[0] = text
            }

            @JvmStatic
            fun runChecks(context: Context?, value: Int, seed: Int): Array<Any?> {
                val entry = checkParity + 85
                checkRounds = entry % 128
                if (entry % 2 != 0) {
                    throw NullPointerException()
                }
                // Without a context no reflective probe can run, so slot 1 keeps value unchanged
                // and the mode is 0.
                if (context == null) {
                    val result = arrayOfNulls<Any>(4)
                    val first = IntArray(1)
                    result[0] = first
                    val second = IntArray(1)
                    result[1] = second
                    result[3] = IntArray(1)
                    first[0] = value
                    second[0] = value
                    result[2] = null
                    // code depends only on value, through fixed masks and multipliers; Int
                    // arithmetic wraps silently, so the same value always yields the same code on
                    // this path.
                    val inverted = value.inv()
                    val code = 100592136 + (0x1aef7727 or inverted).inv() * -560 + (value or 0x1bef7fff).inv() * -560 +
                            ((0xfe19f601.toInt() or inverted).inv() or 0xe60126) * 560
                    // Every path uses helper id 783992738, so whichever path runs first resolves
                    // and caches the Method that all the others then reuse.
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = seed
                        var method = ClassResolver.methodCache.get(783992738)
                        if (method == null) {
                            val classOffset = 1937 - View.resolveSizeAndState(0, 0, 0)
                            val classKey = KeyEvent.keyCodeFromString("").toChar()
                            val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                            val owner = ClassResolver.resolveClass(classOffset, classKey,
                                    packedPosition.compareTo(0L) + 20) as Class<*>
                            val low: Byte = 0
                            val high = (low - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            // decodeName writes the helper's name into name[0]; the helper takes
                            // three ints and is invoked statically with a null receiver.
                            decodeName(low, high, (high + 3).toByte().toInt(), name)
                            method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = outcome
                    return result
                }
                // Decodes a class name and a method name with decodeChars, loads the class with
                // Class.forName, which uses the caller's class loader, and invokes the no-argument
                // method on context itself; the returned object becomes target.
                val target = try {
                    val loaderKey = (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar()
                    val globalTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val classLength = 24 - globalTimeout.compareTo(0L)
                    val classOffset = ViewConfiguration.getKeyRepeatDelay() shr 16
                    val className = arrayOfNulls<Any>(1)
                    decodeChars(loaderKey, classLength, classOffset, className)
                    val owner = Class.forName((className[0] as String).intern())
                    val methodKey = (58706 - View.MeasureSpec.getMode(0)).toChar()
                    val methodLength = Drawable.resolveOpacity(0, 0) + 18
                    val methodOffset = TextUtils.lastIndexOf("", '0') + 24
                    val methodName = arrayOfNulls<Any>(1)
                    decodeChars(methodKey, methodLength, methodOffset, methodName)
                    owner.getMethod((methodName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Decodes the declaring class and the field name, then reads that int field from
                // target; the bit with value 2 selects the variant branch.
                val threadTime = SystemClock.currentThreadTimeMillis()
                val ownerKey = (29736 - threadTime.compareTo(-1L)).toChar()
                val ownerLength = (ViewConfiguration.getTouchSlop() shr 8) + 34
                val ownerOffset = TextUtils.indexOf("", "") + 41
                val ownerName = arrayOfNulls<Any>(1)
                decodeChars(ownerKey, ownerLength, ownerOffset, ownerName)
                val owner = Class.forName((ownerName[0] as String).intern())
                val fieldKey = (ViewConfiguration.getTouchSlop() shr 8).toChar()
                val nanos = SystemClock.elapsedRealtimeNanos()
                val fieldLength = nanos.compareTo(0L) + 4
                val fieldOffset = 75 - Drawable.resolveOpacity(0, 0)
                val fieldName = arrayOfNulls<Any>(1)
                decodeChars(fieldKey, fieldLength, fieldOffset, fieldName)
                val result = arrayOfNulls<Any>(4)
                // For example, a field value of 6 has the bit with value 2 set, while 5 does not.
                if ((owner.getField((fieldName[0] as String).intern()).getInt(target) and 2) != 0) {
                    val first = IntArray(1)
                    result[0] = first
                    val second = IntArray(1)
                    result[1] = second
                    result[3] = IntArray(1)
                    first[0] = value
                    // xor 1 flips the lowest bit, so 5 becomes 4; slot 1 then differs from value,
                    // which makes the method return right after this branch.
                    second[0] = value xor 1
                    result[2] = null
                    val code = -1844114013 + ((value or 0xdbb12e4d.toInt()).inv() or 0xc2a7c124.toInt()) * -465 +
                            (0xdbb12e4d.toInt() or (0xc2a7c124.toInt() or value).inv()) * 930 +
                            (0xdbb7ef6d.toInt() or value) * 465
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        // Mode 16 on this branch, against 0 on the unflagged branch.
                        args[1] = 16
                        args[0] = seed
                        var method = ClassResolver.methodCache.get(783992738)
                        if (method == null) {
                            val currentThreadTime = SystemClock.currentThreadTimeMillis()
                            val resolved = ClassResolver.resolveClass(currentThreadTime.compareTo(-1L) + 1936,
                                    TextUtils.indexOf("", "", 0).toChar(), 20 - Color.red(0)) as Class<*>
                            val low: Byte = 0
                            val high = (low - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(low, high, (high + 3).toByte().toInt(), name)
                            method = resolved.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = outcome
                } else {
                    val first = IntArray(1)
                    result[0] = first
                    val second = IntArray(1)
                    result[1] = second
                    result[3] = IntArray(1)
                    first[0] = value
                    second[0] = value
                    result[2] = null
                    // Unflagged branch: slot 1 equals value, so execution continues to the set
                    // probe after this result is built.
                    val masked = (0xee057990.toInt() or value).inv()
                    val code = -1937160618 + ((value.inv() or 0xee057990.toInt()).inv() or 0x10f00046) * -245 +
                            masked * -245 + (masked or 0x70ee6b9) * 245
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = seed
                        var method = ClassResolver.methodCache.get(783992738)
                        if (method == null) {
                            val resolved = ClassResolver.resolveClass(1937 - (ViewConfiguration.getDoubleTapTimeout() shr 16),
                                    (ViewConfiguration.getEdgeSlop() shr 16).toChar(),
                                    19 - MotionEvent.axisFromString("")) as Class<*>
                            val low: Byte = 0
                            val high = (low - 1).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeName(low, high, (high + 3).toByte().toInt(), name)
                            method = resolved.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (result[3] as IntArray)[0] = outcome
                }
                // Slot 1 differs from value only when the flag branch ran, so that result is
                // returned without further probes.
                if ((result[1] as IntArray)[0] != value) {
                    val round = checkRounds + 71
                    checkParity = round % 128
                    if (round % 2 == 0) {
                        throw NullPointerException()
                    }
                    return result
                }
                // Invokes a cached no-argument static helper that returns a Set, then tests
                // whether it contains the value of a static field from a resolved class.
                val granted = try {
                    var method = ClassResolver.methodCache.get(-2047097159)
                    if (method == null) {
                        val resolved = ClassResolver.resolveClass(Color.rgb(0, 0, 0) + 16778669,
                                (MotionEvent.axisFromString("") + 64575).toChar(),
                                18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)) as Class<*>
                        val low: Byte = 0
                        val high = (low - 1).toByte()
                        val name = arrayOfNulls<Any>(1)
                        decodeName(low, high, (high + 3).toByte().toInt(), name)
                        method = resolved.getMethod(name[0] as String)
                        ClassResolver.methodCache.put(-2047097159, method)
                    }
                    (method as Method).invoke(null) as Set<*>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The field's class is resolved here on every call without caching; only Method
                // lookups go through methodCache.
                val listOffset = 1452 - MotionEvent.axisFromString("")
                val cpuTime = android.os.Process.getElapsedCpuTime()
                val listOwner = ClassResolver.resolveClass(listOffset, (cpuTime.compareTo(0L) + 64573).toChar(),
                        18 - View.combineMeasuredStates(0, 0)) as Class<*>
                val low: Byte = 0
                val high = (low - 1).toByte()
                val firstName = arrayOfNulls<Any>(1)
                decodeName(low, high, (-high).toByte().toInt(), firstName)
                // getField(...).get(null) reads a static field, and contains uses the set's own
                // equality lookup.
                var listed = granted.contains(listOwner.getField(firstName[0] as String).get(null))
                // When the first field's value is absent, a second static field from another
                // resolved class is tried.
                if (!listed) {
                    val round = checkParity + 119
                    checkRounds = round % 128
                    val fallbackOwner = ClassResolver.resolveClass(1453 - (ViewConfiguration.getEdgeSlop() shr 16),
                            (TextUtils.indexOf("", "", 0) + 64574).toChar(),
                            18 - (ViewConfiguration.getScrollDefaultDelay() shr 16)) as Class<*>
                    val secondName = arrayOfNulls<Any>(1)
                    decodeName(low, high, (high + 1).toByte().toInt(), secondName)
                    listed = granted.contains(fallbackOwner.getField(secondName[0] as String).get(null))
                }
                // Both conditions must hold; a match on any other API level falls through to the
                // platform probe below.
                if (listed && Build.VERSION.SDK_INT == 30) {
                    // Same shape as the unflagged result: slot 1 equals value and the mode is 0,
                    // but the code comes from its own formula.
                    val checked = arrayOfNulls<Any>(4)
                    val first = IntArray(1)
                    checked[0] = first
                    val second = IntArray(1)
                    checked[1] = second
                    checked[3] = IntArray(1)
                    first[0] = value
                    second[0] = value
                    checked[2] = null
                    val masked = (value or 0xa514775).inv()
                    val code = 695248552 + ((0xf5aeb88a.toInt() or value).inv() or 0xa100531 or
                            (0xf147da4c.toInt() or value).inv()) * -880 +
                            ((0xf5aeb88a.toInt() or value.inv()).inv() or 0xeb825b3 or masked) * -880 + masked * 880
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 0
                        args[0] = seed
                        var method = ClassResolver.methodCache.get(783992738)
                        if (method == null) {
                            val classOffset = ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1937
                            val classKey = ExpandableListView.getPackedPositionType(0L).toChar()
                            val globalTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                            val resolved = ClassResolver.resolveClass(classOffset, classKey,
                                    21 - globalTimeout.compareTo(0L)) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(low, high, (high + 3).toByte().toInt(), name)
                            method = resolved.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = outcome
                    return checked
                }
                // Any Exception while probing the platform falls through to the default result
                val matched = try {
                    // The probe differs by API level. Up to 33 it compares a looked-up result with
                    // a decoded expected text; above 33 it reads a long and mixes it with value.
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk <= 33) {
                        val propertyKey = (45560 - KeyEvent.getDeadChar(0, 0)).toChar()
                        val propertyLength = 12 - ImageFormat.getBitsPerPixel(0)
                        val propertyOffset = KeyEvent.getDeadChar(0, 0) + 108
                        val propertyName = arrayOfNulls<Any>(1)
                        decodeChars(propertyKey, propertyLength, propertyOffset, propertyName)
                        val property = (propertyName[0] as String).intern()
                        // Helper taking one String, cached under its own id. Its result is
                        // compared by equals with a non-null text, so a null result never matches.
                        val current = try {
                            val args = arrayOf<Any?>(property)
                            var method = ClassResolver.methodCache.get(-419430506)
                            if (method == null) {
                                val classOffset = 2095 - TextUtils.indexOf("", "")
                                val realtime = SystemClock.elapsedRealtime()
                                val resolved = ClassResolver.resolveClass(classOffset,
                                        (realtime.compareTo(0L) + 51302).toChar(),
                                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20) as Class<*>
                                val nameLength = memberBytes!!.size.toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeName(low, high, nameLength.toInt(), name)
                                method = resolved.getMethod(name[0] as String, String::class.java)
                                ClassResolver.methodCache.put(-419430506, method)
                            }
                            (method as Method).invoke(null, *args)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Decodes the text the looked-up result must equal for this branch to
                        // match.
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val expectedKey = ((if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 20058).toChar()
                        val expectedLength = TextUtils.indexOf("", "", 0, 0) + 1
                        val expectedOffset = View.MeasureSpec.makeMeasureSpec(0, 0) + 121
                        val expected = arrayOfNulls<Any>(1)
                        decodeChars(expectedKey, expectedLength, expectedOffset, expected)
                        current == (expected[0] as String).intern()
                    } else {
                        // checkParity advances here as well, which shifts the parity test at the
                        // end of this branch.
                        val round = checkRounds + 71
                        checkParity = round % 128
                        val realtime = SystemClock.elapsedRealtime()
                        val propertyKey = (realtime.compareTo(0L) + 57285).toChar()
                        val propertyLength = TextUtils.getOffsetAfter("", 0) + 28
                        val packedPosition = ExpandableListView.getPackedPositionForGroup(0)
                        val propertyOffset = 80 - packedPosition.compareTo(0L)
                        val propertyName = arrayOfNulls<Any>(1)
                        decodeChars(propertyKey, propertyLength, propertyOffset, propertyName)
                        val property = (propertyName[0] as String).intern()
                        // Helper returning a Long for a String key. If it returns null, the cast
                        // throws; the inner catch rethrows that exception and the outer catch
                        // turns it into matched = false.
                        val current = try {
                            val args = arrayOf<Any?>(property)
                            var method = ClassResolver.methodCache.get(-1034668494)
                            if (method == null) {
                                val resolved = ClassResolver.resolveClass(ImageFormat.getBitsPerPixel(0) + 1509,
                                        (-1 - android.os.Process.getGidForName("")).toChar(),
                                        18 - KeyEvent.normalizeMetaState(0)) as Class<*>
                                val name = arrayOfNulls<Any>(1)
                                decodeName(low, high, (high + 1).toByte().toInt(), name)
                                method = resolved.getMethod(name[0] as String, String::class.java)
                                ClassResolver.methodCache.put(-1034668494, method)
                            }
                            (method as Method).invoke(null, *args) as Long
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // mixed folds the fixed base, current and value together with bitwise
                        // operators and weights; Long arithmetic wraps, so any inputs give a
                        // defined result.
                        val base = 258784596L
                        val allBits = -1L
                        val baseInverted = base xor allBits
                        val currentInverted = current xor allBits
                        val wide = value.toLong()
                        val spread = 490L
                        val mixed = 491 * base + -489 * current + -490 * (baseInverted or currentInverted or (wide xor allBits)) +
                                (((base or currentInverted) xor allBits) or ((wide or currentInverted) xor allBits)) * spread +
                                spread * baseInverted + -2040994858
                        val invertedValue = value.inv()
                        val maskedValue = (0xa6105cb or invertedValue).inv()
                        // high32 and low32 mask the upper and lower halves of mixed with masks
                        // derived from value; only when their OR equals exactly 1 does the parity
                        // test below decide the match.
                        val high32 = (mixed shr 32).toInt() and
                                ((0x200000 or maskedValue) * -970 - 192257412 + (maskedValue or 0xa4105cb) * 970)
                        val low32 = mixed.toInt() and
                                (((0xdfdfefae.toInt() or invertedValue).inv() or (0xa53bdf53.toInt() or value).inv()) * 988 -
                                        1306714575 + ((invertedValue or 0xa53bdf53.toInt()).inv() or
                                        ((0xdac624ac.toInt() or value).inv() or 0x519cb02)) * 988)
                        if ((high32 or low32) == 1) {
                            // The match also depends on checkParity, so identical inputs can give
                            // different answers on successive calls.
                            val hit = checkParity + 49
                            checkRounds = hit % 128
                            hit % 2 == 0
                        } else {
                            false
                        }
                    }
                } catch (e: Exception) {
                    false
                }
                // A matched probe yields mode 16 and slot 1 set to value xor 0xa, so 5 becomes 15;
                // like the flag branch, slot 1 then differs from value.
                if (matched) {
                    val round = checkRounds + 121
                    checkParity = round % 128
                    val checked = arrayOfNulls<Any>(4)
                    val first = IntArray(1)
                    checked[0] = first
                    val second = IntArray(1)
                    checked[1] = second
                    checked[3] = IntArray(1)
                    first[0] = value
                    second[0] = value xor 0xa
                    checked[2] = null
                    val invertedValue = value.inv()
                    val code = 798999504 + (0xf7f7e7fc.toInt() or invertedValue) * -369 +
                            ((0xdc881ac3.toInt() or invertedValue).inv() or 0xf59187ec.toInt()) * -369 +
                            ((invertedValue or 0xfd999fef.toInt()).inv() or
                                    ((value or 0x2377e53c).inv() or 0xd48002c0.toInt())) * 369
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = code
                        args[1] = 16
                        args[0] = seed
                        var method = ClassResolver.methodCache.get(783992738)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val minVolume = AudioTrack.getMinVolume()
                            val resolved = ClassResolver.resolveClass(
                                    1937 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1),
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                                    20 - KeyEvent.normalizeMetaState(0)) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeName(low, high, (high + 3).toByte().toInt(), name)
                            method = resolved.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(783992738, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    (checked[3] as IntArray)[0] = outcome
                    return checked
                }
                // Default when no earlier check returned: slot 1 equals value and the mode is 0,
                // as on the context-less path, but with its own code formula.
                val fallback = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                fallback[0] = first
                val second = IntArray(1)
                fallback[1] = second
                fallback[3] = IntArray(1)
                first[0] = value
                second[0] = value
                fallback[2] = null
                val masked = (0xe09811de.toInt() or value.inv()).inv()
                val code = (0xe0801106.toInt() or masked or (0x1f67ee21 or value).inv()) * -338 - 2111838444 +
                        ((value or 0xffe7ff27.toInt()).inv() or masked) * 338
                val outcome = try {
                    val args = arrayOfNulls<Any>(3)
                    args[2] = code
                    args[1] = 0
                    args[0] = seed
                    var method = ClassResolver.methodCache.get(783992738)
                    if (method == null) {
                        val resolved = ClassResolver.resolveClass((ViewConfiguration.getJumpTapTimeout() shr 16) + 1937,
                                (TextUtils.lastIndexOf("", '0', 0) + 1).toChar(),
                                68 - AndroidCharacter.getMirror('0').code) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeName(low, high, (high + 3).toByte().toInt(), name)
                        method = resolved.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ClassResolver.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (fallback[3] as IntArray)[0] = outcome
                return fallback
            }

            /**
             * Builds an ISO-8859-1 name of lengthSeed * 3 + 1 bytes. The first byte is valueSeed +
             * 112, and each later one subtracts the next methodBytes entry, reading from index
             * startSeed + 5 onward. For example, with made-up entries 2 and 3 at those indices,
             * the bytes run 112, 110, 107. Each value is truncated to a byte before it is stored.
             */
            private fun decodeMemberName(startSeed: Byte, valueSeed: Short, lengthSeed: Byte): String {
                var value = valueSeed + 112
                val last = lengthSeed * 3
                var position = startSeed + 4
                val source = methodBytes
                val result = ByteArray(last + 1)
                var index = 0
                // With no table, the first byte is shifted by -position once; the !! below then
                // throws unless only one byte was requested.
                if (source == null) {
                    value = -position + value
                }
                while (true) {
                    position++
                    result[index] = value.toByte()
                    if (index == last) {
                        return String(result, Charsets.ISO_8859_1)
                    }
                    index++
                    value = -source!![position] + value
                }
            }

            /**
             * Like decodeMemberName, but with running sums over memberBytes: 1 - lengthSeed * 4
             * bytes, starting from 101 - valueSeed, each later byte adding the next entry read
             * from index startSeed + 5 onward; the text lands in out[0]. For example, lengthSeed
             * -1 gives five bytes, and valueSeed 1 with entries 4, 1, -2, 0 gives 100, 104, 105,
             * 103, 103. A positive lengthSeed makes the size negative, and ByteArray then throws
             * NegativeArraySizeException.
             */
            private fun decodeName(lengthSeed: Byte, startSeed: Byte, valueSeed: Int, out: Array<Any?>) {
                var value = 101 - valueSeed
                var position = startSeed + 4
                val source = memberBytes
                val size = 1 - lengthSeed * 4
                val result = ByteArray(size)
                var index = 0
                if (source == null) {
                    value = position + value
                }
                while (true) {
                    position++
                    val next = index + 1
                    result[index] = value.toByte()
                    if (next == size) {
                        out[0] = String(result, Charsets.ISO_8859_1)
                        return
                    }
                    val step = source!![position]
                    index = next
                    value += step
                }
            }

            /**
             * Sets the decodeName table and its seed; called from the TaskResult initializer
             * before runChecks can need them.
             */
            @JvmStatic
            internal fun initMemberNames() {
                memberBytes = byteArrayOf()
                memberSeed = 61
            }

            /**
             * Sets the decodeMemberName table and its seed; called first in the TaskResult
             * initializer, before decodeChars can look up its helpers.
             */
            @JvmStatic
            internal fun initMethodNames() {
                methodBytes = byteArrayOf()
                methodSeed = 230
            }
        }
    }

    /**
     * Shared by every RetryFuture: the decodeString tables and keys, the logger and EMPTY_RESULT,
     * all set once in the initializer below.
     */
    companion object {

        // 0xa0a7b85b8beeaf86 as a signed long
        private const val DECODE_MASK = -0x5F5847A47411507AL

        /**
         * Source table for decodeMethodName's running sums.
         */
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0
        /**
         * lengthKey, indexKey and stepKey feed decodeString. lengthKey adjusts the decoded length,
         * indexKey offsets where reading starts, and stepKey is handed to the helper that produces
         * the first character.
         */
        private var lengthKey = 0
        private var indexKey = 0
        private var stepKey = 0
        /**
         * Read by decodeString instead of encodedBytes when that table is null.
         */
        private var encodedShorts: ShortArray? = null
        /**
         * Byte table read backwards by decodeString; its entries are XORed with DECODE_MASK, of
         * which only the lowest 8 bits survive the narrowing to a byte.
         */
        private var encodedBytes: ByteArray? = null

        // Rotating counters that steer the branches of the decoder and the retry flow
        private var decodeRounds = 0
        private var decodeParity = 0
        private var runRounds = 0
        private var runParity = 0

        /**
         * Resolved in the initializer through a cached static factory that takes RetryFuture's
         * Class.
         */
        private val LOGGER: Log4KeysLogger
        /**
         * Shared placeholder with succeeded = false and no value; this one instance serves every
         * failed call.
         */
        internal val EMPTY_RESULT: TaskResult

        /**
         * Order: tables and keys, then counters, then the logger lookup, then EMPTY_RESULT. An
         * exception from the logger lookup propagates out of class initialization, so RetryFuture
         * then fails to initialize and cannot be used.
         */
        init {
            initNames()
            decodeRounds = 0
            decodeParity = 1
            runRounds = 0
            runParity = 1
            initKeys()
            LOGGER = try {
                val args = arrayOf<Any?>(RetryFuture::class.java)
                var method = ClassResolver.methodCache.get(1405106203)
                if (method == null) {
                    val classOffset = 703 - (ViewConfiguration.getTapTimeout() shr 16)
                    val uptime = SystemClock.uptimeMillis()
                    val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                    method = (ClassResolver.resolveClass(classOffset, (1 - uptime.compareTo(0L)).toChar(),
                            43 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)) as Class<*>)
                            .getMethod("", Class::class.java)
                    ClassResolver.methodCache.put(1405106203, method)
                }
                (method as Method).invoke(null, *args) as Log4KeysLogger
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            EMPTY_RESULT = TaskResult(false, null)
            val round = runParity + 125
            runRounds = round % 128
        }

        // Decodes an obfuscated string into out[0]
        private fun decodeString(seed: Byte, start: Int, step: Short, key: Int, lengthSeed: Int, out: Array<Any?>) {
            // DecodeState2 carries index, current, previous and count between the reflective
            // helper and the loop below.
            val state = DecodeState2()
            val builder = StringBuilder()
            val lengthKeyValue = lengthKey
            // The first length comes from a cached (int, int) helper applied to lengthSeed and
            // lengthKey; a result of -1 means the real length must be read from a table.
            var length: Int = try {
                val args = arrayOfNulls<Any>(2)
                args[1] = lengthKeyValue
                args[0] = lengthSeed
                var method = ClassResolver.methodCache.get(2035761575)
                if (method == null) {
                    val owner = ClassResolver.resolveClass(1779 - View.MeasureSpec.getSize(0),
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            19 - (ViewConfiguration.getDoubleTapTimeout() shr 16)) as Class<*>
                    val first: Byte = 0
                    val second: Byte = first
                    method = owner.getMethod(decodeMethodName(first.toInt(), second.toShort(), (second + 1).toByte().toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ClassResolver.methodCache.put(2035761575, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // derived records whether that table lookup happened; it also enables the parity-based
            // shift of the start index later.
            val derived = if (length == -1) 1 else 0
            if (derived != 0) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val copy = ByteArray(size)
                    for (index in 0 until size) {
                        val round = decodeRounds + 1
                        decodeParity = round % 128
                        val value = bytes[index]
                        val mapped = try {
                            val args = arrayOf<Any?>(value.toInt())
                            var method = ClassResolver.methodCache.get(2674902)
                            if (method == null) {
                                method = (ClassResolver.resolveClass(88 - (ViewConfiguration.getKeyRepeatTimeout() shr 16),
                                        (65462 - View.combineMeasuredStates(0, 0)).toChar(),
                                        Color.rgb(0, 0, 0) + 16777263) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ClassResolver.methodCache.put(2674902, method)
                            }
                            (method as Method).invoke(null, *args) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        copy[index] = mapped
                    }
                    bytes = copy
                }
                if (bytes != null) {
                    val original = encodedBytes
                    val indexKeyValue = indexKey
                    // Another call of the same (int, int) helper, now with start and indexKey,
                    // gives the table position that holds the length.
                    val position = try {
                        val args = arrayOfNulls<Any>(2)
                        args[1] = indexKeyValue
                        args[0] = start
                        var method = ClassResolver.methodCache.get(2035761575)
                        if (method == null) {
                            val realtime = SystemClock.elapsedRealtimeNanos()
                            val owner = ClassResolver.resolveClass(1780 - realtime.compareTo(0L),
                                    (-1 - android.os.Process.getGidForName("")).toChar(),
                                    (ViewConfiguration.getScrollDefaultDelay() shr 16) + 19) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            method = owner.getMethod(decodeMethodName(first.toInt(), second.toShort(), (second + 1).toByte().toInt()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ClassResolver.methodCache.put(2035761575, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length is the unmasked table byte plus the unmasked lengthKey, truncated
                    // to a signed byte, so it lies in -128..127; a result of zero or less produces
                    // no characters.
                    length = ((original!![position].toLong() xor DECODE_MASK).toInt().toByte() +
                            (lengthKey.toLong() xor DECODE_MASK).toInt()).toByte().toInt()
                } else {
                    // Short-table variant: reads at start plus the unmasked indexKey and truncates
                    // the sum to a signed short.
                    length = ((encodedShorts!![start + (indexKey.toLong() xor DECODE_MASK).toInt()].toLong() xor DECODE_MASK)
                            .toInt().toShort() + (lengthKey.toLong() xor DECODE_MASK).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding, so out[0] receives a zero-length string.
            if (length > 0) {
                // Reading starts at the far end of the run, at start + length - 2 plus the
                // unmasked indexKey; the loop then moves index downwards.
                val base = start + length - 2 + (indexKey.toLong() xor DECODE_MASK).toInt()
                val shift: Int
                // On the derived-length path the start may move one place further, chosen by the
                // parity counter.
                if (derived != 0) {
                    val round = decodeRounds + 21
                    decodeParity = round % 128
                    shift = if (round % 2 != 0) 1 else 0
                } else {
                    shift = 0
                }
                state.index = base + shift
                val stepKeyValue = stepKey
                // The first character comes from a cached four-argument helper given state, key,
                // stepKey and builder; it returns the builder, and the code then appends
                // state.current as left by that call.
                val target = try {
                    val args = arrayOfNulls<Any>(4)
                    args[3] = builder
                    args[2] = stepKeyValue
                    args[1] = key
                    args[0] = state
                    var method = ClassResolver.methodCache.get(254079376)
                    if (method == null) {
                        val classOffset = (ViewConfiguration.getPressedStateDuration() shr 16) + 1601
                        val uptime = SystemClock.uptimeMillis()
                        val owner = ClassResolver.resolveClass(classOffset, (uptime.compareTo(0L) + 40006).toChar(),
                                18 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>
                        val first: Byte = 0
                        val second: Byte = first
                        method = owner.getMethod(decodeMethodName(first.toInt(), second.toShort(), second.toInt()),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ClassResolver.methodCache.put(254079376, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (target as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val size = bytes.size
                    val copy = ByteArray(size)
                    for (index in 0 until size) {
                        copy[index] = (bytes[index].toLong() xor DECODE_MASK).toInt().toByte()
                    }
                    bytes = copy
                }
                // fromBytes picks the source: encodedBytes when that table exists, otherwise
                // encodedShorts.
                val fromBytes = if (bytes != null) 1 else 0
                // count starts at 1 because the first character is already in the builder; the
                // loop stops once count reaches length.
                state.count = 1
                var round = decodeParity + 61
                while (true) {
                    decodeRounds = round % 128
                    if (state.count >= length) {
                        break
                    }
                    if (fromBytes != 0) {
                        val inner = decodeRounds + 69
                        decodeParity = inner % 128
                        val previous: Char
                        val mixed: Int
                        if (inner % 2 == 0) {
                            val value = (encodedBytes!![state.index].toLong() / -6870320003201192058L).toInt().toByte()
                            previous = state.previous
                            mixed = value.toInt() shl step.toInt()
                        } else {
                            val value = (encodedBytes!![state.index--].toLong() xor DECODE_MASK).toInt().toByte()
                            previous = state.previous
                            mixed = value + step
                        }
                        // Each later character is the previous one plus the table term XORed with
                        // seed, so one wrong unit changes every character after it. Example: a
                        // previous 'a' (97) with a term of 1 after the XOR gives 'b' (98).
                        state.current = (previous.code + (mixed.toByte().toInt() xor seed.toInt())).toChar()
                    } else {
                        // Short-table path: the same chaining, with the unit plus step truncated
                        // to a short before the XOR with seed.
                        val value = (encodedShorts!![state.index--].toLong() xor DECODE_MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + step).toShort().toInt() xor seed.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                    round = decodeParity + 11
                }
            }
            out[0] = builder.toString()
        }

        /**
         * Running sums over nameBytes. Returns lengthSeed * 2 + 1 ISO-8859-1 bytes: the first is
         * 111 - valueSeed, and each later one adds the next entry, reading from index 4 - 2 *
         * startSeed onward. Example: lengthSeed 1, valueSeed 0, startSeed 0 and entries 5 and -3
         * at indices 4 and 5 give 111, 116, 113.
         */
        private fun decodeMethodName(startSeed: Int, lengthSeed: Short, valueSeed: Int): String {
            var position = 4 - startSeed * 2
            val last = lengthSeed * 2
            val source = nameBytes
            var value = 111 - valueSeed
            val result = ByteArray(last + 1)
            var index = -1
            // With no table, the first byte gains last and reading would start one index later;
            // only a one-byte name avoids the !! below.
            if (source == null) {
                value = last + value
                position++
                index = -1
            }
            while (true) {
                index++
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value += source!![position]
                position++
            }
        }

        /**
         * Sets the three decodeString keys and the encodedBytes table. Some uses pass the keys
         * unchanged to the (int, int) helper, while others XOR them with DECODE_MASK first.
         */
        @JvmStatic
        internal fun initKeys() {
            indexKey = 1180502084
            lengthKey = -1947291669
            stepKey = 1928058176
            encodedBytes = byteArrayOf(41, -39, 51, -52, 117, -102, -36, -43, 117, -104, -40, 36, -38, 33, -40, 34, 115, -102, -40, 34, 32, -48, 118, -113, 34, -36, 33, 12, 0, 0, 0, 68, 41, -121, 107, 43, -41, 33, -33, -48, -107, 38, 107, 45, -42, -47, -38, 35, -46, -63, -109, 113, -48, -119, 124, -33, 35, -36, -41, -109, 107, 43, -41, 47, -47, -38, 41, -108, 102, -46, -47, 39, -45, -127, 103, 42, -64, -33, 0, 0, 0, 52, -113, -119, -121, 97, -113, -115, 117, -128, 35, -45, 114, 43, -41, 119, -114, 127, -125, 34, -124, -72, -113, -119, 115, 120, -117, 54, -59, -120, 98, 125)
        }

        /**
         * Sets the decodeMethodName table and its seed; it runs first in the companion
         * initializer, so the reflective lookups in decodeString can build their method names.
         */
        @JvmStatic
        internal fun initNames() {
            nameBytes = byteArrayOf()
            nameSeed = 206
        }
    }
}
