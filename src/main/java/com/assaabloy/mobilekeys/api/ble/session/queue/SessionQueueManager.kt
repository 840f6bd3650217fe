/*
 * Schedules and cancels four delayed, one-shot frame deliveries (reset, open, close and error),
 * each held in its own DelayedCallbackRunner that calls back into this object through a Scheduler.
 * initQueues must run before any drain or flush call, because it builds the runners and stores the
 * consumer. A drain call posts a frame, a flush call cancels it, and a runner that fires reaches
 * deliver, which passes the frame and its delay to the TimedConsumer. Trace messages are built at
 * run time by decodeString from static tables, and the helper methods it needs are found by
 * reflection and cached in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.ble.session.queue

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.DelayedCallbackRunner
import com.assaabloy.mobilekeys.api.internal.context.ResultCallback
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.decoding.state.DecodeState2
import java.lang.reflect.Method

/**
 * Acts as the ResultCallback for all four runners, since initQueues passes this into each one, so
 * every fired runner ends up in deliver.
 */
public open class SessionQueueManager : ResultCallback<TimedValue<Frame>> {

    /**
     * Each runner stays null until initQueues runs, so a drain or flush before that fails on the
     * cast in enqueueOrFail or on the !! in releaseEntry.
     */
    private var resetQueue: DelayedCallbackRunner<TimedValue<Frame>>? = null
    private var openQueue: DelayedCallbackRunner<TimedValue<Frame>>? = null
    private var closeQueue: DelayedCallbackRunner<TimedValue<Frame>>? = null
    private var errorQueue: DelayedCallbackRunner<TimedValue<Frame>>? = null
    /**
     * Set only by initQueues and dereferenced with !! in notifyConsumer, so a delivery before
     * initialisation throws.
     */
    private var consumer: TimedConsumer<Frame>? = null

    companion object {
        // 0xa0a7b85b8beeaf86 as a signed long
        private const val XOR_MASK = -0x5F5847A47411507AL

        /**
         * Set to an empty array by initCipher and read by decodeMethodName only when a name longer
         * than one byte is built.
         */
        private var cipherTable: ByteArray? = null
        private var cipherOffset: Int = 0
        /**
         * Filled by initKeys and read backwards by decodeString, one entry per output character.
         */
        private var encodedBytes: ByteArray? = null
        /**
         * The three keys are set by initKeys; decodeString reads xorKeyA to find the length,
         * xorKeyC to find the start index and xorKeyB for the reflective first-character step.
         */
        private var xorKeyA: Int = 0
        private var xorKeyB: Int = 0
        private var xorKeyC: Int = 0
        private var encodedShorts: ShortArray? = null
        /**
         * Static counters are shared by every instance and advanced modulo 128 on most calls, so
         * their values depend on the order of all earlier calls.
         */
        private var counterA: Int = 0
        private var counterB: Int = 0
        private var stateIndex: Int = 0
        private var stateCounter: Int = 0
        /**
         * Assigned once in the static init block through a reflected factory method; every trace
         * call in this class goes through it.
         */
        private val logger: Log4KeysLogger

        /**
         * initKeys must run before the first decodeString call, and it runs here before any method
         * of the class can use the logger.
         */
        init {
            initCipher()
            counterA = 0
            counterB = 1
            stateIndex = 0
            stateCounter = 1
            initKeys()
            try {
                // The Method is cached under a fixed integer key, so class resolution and lookup
                // happen only on the first load and later loads reuse it.
                var method: Any? = ReflectionCache.cache[1405106203]
                if (method == null) {
                    val classId = (ViewConfiguration.getScrollBarSize() shr 8) + 703
                    val marker = KeyEvent.getDeadChar(0, 0).toChar()
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    method = (ReflectionCache.resolveClass(classId, marker,
                            44 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)) as Class<*>)
                            .getMethod("", Class::class.java)
                    ReflectionCache.cache[1405106203] = method
                }
                // The method is static, so the receiver is null and the only argument is this
                // class object; the result is cast straight to Log4KeysLogger.
                logger = (method as Method).invoke(null, SessionQueueManager::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                // Reflection wraps failures in InvocationTargetException, so the cause is rethrown
                // to surface the real error and the wrapper only when no cause exists.
                throw e.cause ?: e
            }
            // stateCounter was set to 1 just above, so step is 20 and stateIndex becomes 20 before
            // the first instance method runs.
            val step = stateCounter + 19
            stateIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        public fun dispatch(args: Array<Any?>, salt: Int, mask: Int, timestamp: Int): Any? {
            // Only args is used; the drain methods and submitEntry all pass the runner first and
            // the frame second.
            return enqueueOrFail(args)
        }

        // Schedules the runner in args[0] for the frame in args[1]; fails if it is already scheduled.
        @Suppress("UNCHECKED_CAST")
        private fun enqueueOrFail(args: Array<Any?>): Any? {
            // A null runner fails this non-null cast with an exception, which is what happens when
            // a drain runs before initQueues.
            val runner = args[0] as DelayedCallbackRunner<TimedValue<Frame>>
            val frame = args[1] as Frame
            val step = stateCounter + 39
            stateIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // Only an idle runner is scheduled; a second drain of the same queue while its frame
            // is still pending reaches the throw at the end instead.
            if (!runner.scheduled) {
                val traceArgs = arrayOfNulls<Any>(3)
                val delay = runner.delayMillis
                // Pairs the frame with the runner's delay; notifyConsumer later reads that delay
                // back as the timestamp and hands it to the consumer.
                val timedValue = TimedValue(frame, delay)
                val log = logger
                // The five decodeString arguments come from fixed constants adjusted by platform
                // calls with fixed inputs, and each call site uses its own set to choose its
                // message.
                val key = (android.os.Process.getGidForName("") + 52).toByte()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val offset = -1248298966 + (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                val shift = TextUtils.getOffsetAfter("", 0).toShort()
                val seed = 677858830 - (ViewConfiguration.getEdgeSlop() shr 16)
                val lengthKey = -74 - Drawable.resolveOpacity(0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeString(key, offset, shift, seed, lengthKey, out)
                val message = (out[0] as String).intern()
                // The trace arguments, in order, are the frame label, the identity hash of the new
                // TimedValue and the delay, matching the placeholders of the decoded message.
                traceArgs[0] = frame.label
                traceArgs[1] = timedValue.hashCode()
                traceArgs[2] = runner.delayMillis
                log.trace(message, *traceArgs)
                val scheduledDelay = runner.delayMillis
                // The result and the scheduled flag are set before postDelayed, so a drain racing
                // in under the same lock already sees the runner as pending.
                runner.result = timedValue
                runner.scheduled = true
                runner.scheduler.postDelayed(runner, scheduledDelay)
                val next = stateCounter + 111
                stateIndex = next % 128
                return null
            }
            // The error text is the frame label followed by a decoded suffix, which lets the
            // thrown ReflectCallException name the queue that was already busy.
            val builder = StringBuilder().append(frame.label)
            val key = (TextUtils.getCapsMode("", 0, 0) + 105).toByte()
            val offset = -1248298988 - Color.alpha(0)
            val shift = ExpandableListView.getPackedPositionGroup(0L).toShort()
            val seed = 677858778 - TextUtils.lastIndexOf("", '0')
            val lengthKey = -75 - TextUtils.lastIndexOf("", '0')
            val out = arrayOfNulls<Any>(1)
            decodeString(key, offset, shift, seed, lengthKey, out)
            val message = builder.append((out[0] as String).intern()).toString()
            throw ReflectCallException(message, true)
        }

        // Cancels the runner if it is scheduled.
        private fun releaseEntry(runner: DelayedCallbackRunner<TimedValue<Frame>>?, frame: Frame) {
            val step = stateCounter + 115
            stateIndex = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            // The !! throws if initQueues never ran; an idle runner is skipped, so flushing an
            // empty queue neither logs nor touches the scheduler.
            if (runner!!.scheduled) {
                val log = logger
                val key = (-38 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toByte()
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val offset = -1248298925 + (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1)
                val shift = (ViewConfiguration.getJumpTapTimeout() shr 16).toShort()
                val seed = 677858814 - TextUtils.indexOf("", "")
                val lengthKey = -75 - TextUtils.lastIndexOf("", '0', 0, 0)
                val out = arrayOfNulls<Any>(1)
                decodeString(key, offset, shift, seed, lengthKey, out)
                log.trace((out[0] as String).intern(), frame.label)
                // The flag is cleared along with the removal, so the next drain of this queue
                // passes the idle check in enqueueOrFail and schedules again.
                runner.scheduled = false
                runner.scheduler.removeCallbacks(runner)
            }
            val next = stateCounter + 11
            stateIndex = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        /**
         * Packs runner and frame in the order enqueueOrFail casts them, the same form the drain
         * methods build inline.
         */
        private fun submitEntry(runner: DelayedCallbackRunner<TimedValue<Frame>>?, frame: Frame) {
            dispatch(arrayOf(runner, frame), 25061241, -25061241, System.currentTimeMillis().toInt())
        }

        // Decodes an obfuscated string from the encoded tables into out[0].
        private fun decodeString(key: Byte, offset: Int, shift: Short, seed: Int, lengthKey: Int, out: Array<Any?>) {
            // state carries the read position, the current and previous character and the count
            // between the reflective first step and the loop below.
            val state = DecodeState2()
            val builder = StringBuilder()
            val keyA = xorKeyA
            var length: Int
            try {
                var method: Any? = ReflectionCache.cache[2035761575]
                if (method == null) {
                    val classId = 1778 - TextUtils.lastIndexOf("", '0', 0, 0)
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val type = ReflectionCache.resolveClass(classId,
                            ((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) - 1).toChar(),
                            View.MeasureSpec.getMode(0) + 19) as Class<*>
                    val nameByte: Byte = 0
                    method = type.getMethod(decodeMethodName(nameByte, nameByte.toInt(), nameByte.toInt()),
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.cache[2035761575] = method
                }
                // The output length comes from a cached two-int static helper applied to lengthKey
                // and xorKeyA; the same cache key is reused when the start index is computed
                // below.
                length = (method as Method).invoke(null, lengthKey, keyA) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val flag: Int
            // flag is nonzero only when the helper returned -1 and counterA + 115 is odd; in every
            // other case the helper's length is used as it stands.
            if (length == -1) {
                val step = counterA + 115
                counterB = step % 128
                flag = if (step % 2 != 0) 1 else 0
            } else {
                flag = 0
            }
            // In the flag case the length is read from the tables instead, at an index the same
            // helper derives from offset and xorKeyC.
            if (flag != 0) {
                val step = counterA + 13
                counterB = step % 128
                var table = encodedBytes
                if (step % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in 0 until table.size) {
                        val raw = table[index]
                        val value: Byte
                        try {
                            var method: Any? = ReflectionCache.cache[2674902]
                            if (method == null) {
                                method = (ReflectionCache.resolveClass(ExpandableListView.getPackedPositionType(0L) + 88,
                                        (TextUtils.getOffsetAfter("", 0) + 65462).toChar(),
                                        47 - Color.argb(0, 0, 0, 0)) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ReflectionCache.cache[2674902] = method
                            }
                            value = (method as Method).invoke(null, raw.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = value
                    }
                    table = decoded
                }
                if (table != null) {
                    val encoded = encodedBytes
                    val keyC = xorKeyC
                    val index: Int
                    try {
                        var method: Any? = ReflectionCache.cache[2035761575]
                        if (method == null) {
                            val classId = 1779 - Drawable.resolveOpacity(0, 0)
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            val type = ReflectionCache.resolveClass(classId,
                                    ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar(),
                                    19 - ((android.os.Process.getThreadPriority(0) + 20) shr 6)) as Class<*>
                            val nameByte: Byte = 0
                            method = type.getMethod(decodeMethodName(nameByte, nameByte.toInt(), nameByte.toInt()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache[2035761575] = method
                        }
                        index = (method as Method).invoke(null, offset, keyC) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The table byte and xorKeyA are each XORed with the low bits of XOR_MASK,
                    // added, and cut to a signed byte, so this length lies between -128 and 127.
                    length = ((encoded!![index].toLong() xor XOR_MASK).toInt().toByte()
                            + (xorKeyA.toLong() xor XOR_MASK).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![offset + (xorKeyC.toLong() xor XOR_MASK).toInt()].toLong() xor XOR_MASK).toInt().toShort()
                            + (xorKeyA.toLong() xor XOR_MASK).toInt()).toShort().toInt()
                }
            }
            // A zero or negative length skips all decoding and leaves an empty string in out[0].
            if (length > 0) {
                // Reading starts near offset + length and moves down one entry per character, so
                // the table holds each message in reverse.
                val start = offset + length - 2 + (xorKeyC.toLong() xor XOR_MASK).toInt()
                val adjust: Int
                if (flag != 0) {
                    val step = counterA + 125
                    counterB = step % 128
                    adjust = 1
                } else {
                    adjust = 0
                }
                state.position = start + adjust
                val keyB = xorKeyB
                val result: Any?
                try {
                    var method: Any? = ReflectionCache.cache[254079376]
                    if (method == null) {
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val type = ReflectionCache.resolveClass(
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 1600,
                                (40007 - ExpandableListView.getPackedPositionGroup(0L)).toChar(),
                                18 - TextUtils.indexOf("", "", 0, 0)) as Class<*>
                        val first: Byte = 0
                        val second = (first + 1).toByte()
                        method = type.getMethod(decodeMethodName(first, second.toInt(), second - 1),
                                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
                        ReflectionCache.cache[254079376] = method
                    }
                    // The helper receives state, seed, xorKeyB and the builder; its return value
                    // is treated as that builder, and state.currentChar is appended as the first
                    // character.
                    result = (method as Method).invoke(null, state, seed, keyB, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.currentChar)
                state.previousChar = state.currentChar
                var table = encodedBytes
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in 0 until table.size) {
                        val step = counterB + 123
                        counterA = step % 128
                        decoded[index] = (table[index].toLong() xor XOR_MASK).toInt().toByte()
                    }
                    table = decoded
                }
                // useBytes depends only on encodedBytes being non-null, which initKeys guarantees,
                // so the short-array branch runs only if that table was never set.
                val useBytes = table != null
                // count starts at 1 because the first character was already appended, so the loop
                // adds length - 1 more.
                state.count = 1
                var step = counterB + 49
                while (true) {
                    counterA = step % 128
                    if (state.count >= length) {
                        break
                    }
                    if (useBytes) {
                        val raw = (encodedBytes!![state.position--].toLong() xor XOR_MASK).toInt().toByte()
                        // Each character is the previous one plus ((entry + shift) XOR key); for
                        // example, previous code 65, entry 3, shift 0 and key 1 give 3 XOR 1 = 2,
                        // so the next code is 67.
                        state.currentChar = (state.previousChar.code + ((raw + shift).toByte().toInt() xor key.toInt())).toChar()
                    } else {
                        val raw = (encodedShorts!![state.position--].toLong() xor XOR_MASK).toInt().toShort()
                        state.currentChar = (state.previousChar.code + ((raw + shift).toShort().toInt() xor key.toInt())).toChar()
                    }
                    builder.append(state.currentChar)
                    state.previousChar = state.currentChar
                    state.count++
                    step = counterB + 41
                }
            }
            // The string is always written, even when empty, so callers can cast out[0] to String
            // without a null check.
            out[0] = builder.toString()
        }

        // Builds a reflective method name from the cipher table.
        private fun decodeMethodName(seed: Byte, base: Int, lengthKey: Int): String {
            // Every shown caller passes 0 as lengthKey, so length is 1 - 0 * 3 = 1 and exactly one
            // byte is produced.
            val length = 1 - lengthKey * 3
            val table = cipherTable
            var value = base + 110
            var index = 3 - seed * 4
            val bytes = ByteArray(length)
            var position: Int
            // initCipher sets the table to an empty array rather than null, so the else branch
            // runs and value keeps base + 110.
            if (table == null) {
                position = 0
                value = -index + length
            } else {
                position = 0
            }
            while (true) {
                index++
                val next = position + 1
                // With length 1 the first byte is written and next equals length at once, so base
                // 0 gives char code 110, base 1 gives 111, and the table is never read.
                bytes[position] = value.toByte()
                if (next == length) {
                    // Each byte becomes one char with a zero high byte.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // For longer names, each later byte is the previous value minus the table entry at
                // index, and index starts at 3 - 4 * seed and grows by one before each read.
                val delta = table!![index]
                position = next
                value = -delta + value
            }
        }

        @JvmStatic
        internal fun initKeys() {
            xorKeyC = -1047975830
            xorKeyA = -1947291697
            xorKeyB = 1551244739
            encodedBytes = byteArrayOf(74, 16, 22, 24, -2, 16, 18, -22, 31, -68, 72, -6, -20, 19, 28, -23, -28, -82, 66, -27, -90, 0, 80, -77, -8, 22, -73, -18, 7, -80, -4, 22, -73, -18, 14, 77, -71, 90, -71, -13, 22, -73, -18, 12, 76, -80, 72, 66, -92, 74, 72, -80, -91, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 72, -92, 80, -77, 80, 26, -1, 94, 7, -25, -95, -88, 8, -27, -91, 89, -95, 92, 91, 94, -87, 81, 66)
        }

        @JvmStatic
        internal fun initCipher() {
            cipherTable = byteArrayOf()
            cipherOffset = 10
        }
    }

    /**
     * Invoked by a runner when its delay expires; the frame and delay go on to the consumer
     * through notifyConsumer.
     */
    public override fun deliver(value: TimedValue<Frame>?) {
        val step = stateIndex + 95
        stateCounter = step % 128
        val parity = step % 2
        notifyConsumer(value)
        if (parity == 0) {
            throw NullPointerException()
        }
        val next = stateIndex + 13
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * The delays arrive in the order open, error, reset, close, which differs from the field
     * order, so arguments are easy to swap at call sites. Every runner shares one scheduler and
     * uses this object as its callback. A repeat call replaces the runners without cancelling any
     * that are already posted.
     */
    public fun initQueues(scheduler: Scheduler, consumer: TimedConsumer<Frame>, openDelay: Long, errorDelay: Long, resetDelay: Long, closeDelay: Long) {
        this.consumer = consumer
        openQueue = DelayedCallbackRunner(scheduler, this, openDelay, true)
        errorQueue = DelayedCallbackRunner(scheduler, this, errorDelay, true)
        resetQueue = DelayedCallbackRunner(scheduler, this, resetDelay, true)
        closeQueue = DelayedCallbackRunner(scheduler, this, closeDelay, true)
        val step = stateIndex + 103
        stateCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Schedules the RESET frame; the lock makes the idle check and the flag set in enqueueOrFail
     * atomic for this instance, and a repeat call while pending throws ReflectCallException.
     */
    @Synchronized
    public fun drainResetQueue() {
        val step = stateIndex + 65
        stateCounter = step % 128
        if (step % 2 != 0) {
            dispatch(arrayOf(resetQueue, Frame.RESET), 25061241, -25061241, System.currentTimeMillis().toInt())
            val next = stateIndex + 57
            stateCounter = next % 128
            if (next % 2 != 0) {
                return
            }
            throw NullPointerException()
        }
        dispatch(arrayOf(resetQueue, Frame.RESET), 25061241, -25061241, System.currentTimeMillis().toInt())
        throw NullPointerException()
    }

    @Synchronized
    public fun drainCloseQueue() {
        val step = stateIndex + 89
        stateCounter = step % 128
        if (step % 2 != 0) {
            dispatch(arrayOf(closeQueue, Frame.CLOSE), 25061241, -25061241, System.currentTimeMillis().toInt())
            return
        }
        dispatch(arrayOf(closeQueue, Frame.CLOSE), 25061241, -25061241, System.currentTimeMillis().toInt())
        throw NullPointerException()
    }

    @Synchronized
    public fun drainOpenQueue() {
        val step = stateIndex + 89
        stateCounter = step % 128
        dispatch(arrayOf(openQueue, Frame.OPEN), 25061241, -25061241, System.currentTimeMillis().toInt())
        val next = stateCounter + 47
        stateIndex = next % 128
    }

    @Synchronized
    public fun drainErrorQueue() {
        val step = stateIndex + 3
        stateCounter = step % 128
        if (step % 2 == 0) {
            dispatch(arrayOf(errorQueue, Frame.ERROR), 25061241, -25061241, System.currentTimeMillis().toInt())
            throw ArithmeticException("/ by zero")
        } else {
            dispatch(arrayOf(errorQueue, Frame.ERROR), 25061241, -25061241, System.currentTimeMillis().toInt())
        }
        val next = stateCounter + 51
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    @Synchronized
    public fun flushResetQueue() {
        val step = stateCounter + 33
        stateIndex = step % 128
        if (step % 2 == 0) {
            releaseEntry(resetQueue, Frame.RESET)
            return
        }
        releaseEntry(resetQueue, Frame.RESET)
        throw NullPointerException()
    }

    @Synchronized
    public fun flushCloseQueue() {
        val step = stateCounter + 59
        stateIndex = step % 128
        releaseEntry(closeQueue, Frame.CLOSE)
        val next = stateCounter + 27
        stateIndex = next % 128
        if (next % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    @Synchronized
    public fun flushOpenQueue() {
        val step = stateCounter + 7
        stateIndex = step % 128
        if (step % 2 == 0) {
            releaseEntry(openQueue, Frame.OPEN)
            return
        }
        releaseEntry(openQueue, Frame.OPEN)
        throw NullPointerException()
    }

    @Synchronized
    public fun flushErrorQueue() {
        val step = stateIndex + 25
        stateCounter = step % 128
        releaseEntry(errorQueue, Frame.ERROR)
        val next = stateIndex + 35
        stateCounter = next % 128
        if (next % 2 != 0) {
            return
        }
        throw NullPointerException()
    }

    /**
     * Not synchronized itself: it logs one decoded message and then takes each queue's lock in
     * turn, cancelling reset, close, open and error in that order.
     */
    public fun flushAll() {
        val step = stateIndex + 117
        stateCounter = step % 128
        val log = logger
        val key = (KeyEvent.normalizeMetaState(0) + 10).toByte()
        val offset = -1248298904 - TextUtils.getOffsetBefore("", 0)
        val shift = (AndroidCharacter.getMirror('0').code - 48).toShort()
        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
        val seed = 677858814 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
        val lengthKey = -75 - TextUtils.indexOf("", '0', 0)
        val out = arrayOfNulls<Any>(1)
        decodeString(key, offset, shift, seed, lengthKey, out)
        log.trace((out[0] as String).intern())
        flushResetQueue()
        flushCloseQueue()
        flushOpenQueue()
        flushErrorQueue()
        val next = stateCounter + 63
        stateIndex = next % 128
    }

    /**
     * A null value, or a consumer that was never set, throws at the !!; otherwise the frame and
     * its stored delay go to the consumer on the scheduler's callback.
     */
    private fun notifyConsumer(value: TimedValue<Frame>?) {
        val step = stateIndex + 105
        stateCounter = step % 128
        consumer!!.accept(value!!.value, value.timestamp)
        val next = stateIndex + 99
        stateCounter = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * The second parameter receives TimedValue.timestamp, which enqueueOrFail filled with the
     * runner's delayMillis, not a clock reading.
     */
    public interface TimedConsumer<T> {
        fun accept(value: T, delay: Long)
    }
}
