/*
 * Schedules two subclass-supplied checks on a shared Scheduler and logs each step: startTask calls
 * canStart and stopTask reads timestamp. getSerial and getOpeningDetails both hand the instance to
 * dispatch, which either takes the start path (log a message, then post startTask through flags if
 * Bluetooth LE is enabled) or the stop path (post both tasks). getToken and getDescription log a
 * message and then take the stop path. Log text and a system-service name are rebuilt at runtime
 * by decodeString from a shared char table through reflectively resolved, cached methods. Most
 * members also advance companion counters whose parity picks between branches, and the companion
 * init must have set the table and logger first.
 */
package com.assaabloy.mobilekeys.api.ble.gatt

import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Color
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.Scheduler
import com.decoder.state.IndexHolder
import java.lang.reflect.Method

/**
 * The constructor's scheduler, context, session handler and opening record are exposed only
 * through the accessors below, which also advance the shared flow counters.
 */
abstract class BleTaskController(
    private val scheduler: Scheduler,
    private val context: Context,
    private val listener: SessionHandler,
    private val callback: OpeningRecord
) {
    /**
     * The timestamp result is discarded; the Runnable only forces the subclass getter to run when
     * the scheduler executes it.
     */
    private val stopTask = Runnable { this.timestamp }
    /**
     * The canStart result is also discarded; this Runnable is posted by flags with zero delay and
     * by stopTasks.
     */
    private val startTask = Runnable { this.canStart() }

    /**
     * dispatch's selector reduces to b + b2, and here 958424864 + (-958424863) = 1, so this call
     * takes the start path: log, then flags.
     */
    fun getSerial() {
        dispatch(arrayOf<Any?>(this), 958424864, -958424863, System.identityHashCode(this))
    }

    protected abstract fun canStart(): Boolean
    /**
     * Here -15674764 + 15674764 = 0, which is not 1, so dispatch routes this call to stopTasks.
     */
    private fun getOpeningDetails() {
        dispatch(arrayOf<Any?>(this), -15674764, 15674764, System.identityHashCode(this))
    }

    abstract fun getKey()
    /**
     * Both branches pass the same arguments (offset 0, length 23, reversed) and then take the stop
     * path; only the parity of the counter differs.
     */
    fun getToken() {
        val next = flowStep + 15
        flowState = next % 128
        if (next % 2 != 0) {
            val objArr = arrayOfNulls<Any>(1)
            decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(0, 23, 0, 0), objArr)
            logger.debug((objArr[0] as String).intern())
            getOpeningDetails()
        } else {
            val objArr2 = arrayOfNulls<Any>(1)
            decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(0, 23, 0, 0), objArr2)
            logger.debug((objArr2[0] as String).intern())
            getOpeningDetails()
        }
    }

    protected abstract val timestamp: Boolean
    /**
     * Logs a rebuilt message, takes the stop path through getOpeningDetails, and then, unlike
     * getToken, also calls flags so startTask can be posted a second time.
     */
    fun getDescription() {
        val next = flowStep + 125
        flowState = next % 128
        // The branches read different 23-character slices of the char table (offset 23 reversed,
        // or offset 46 in order), so the logged text depends on the counter parity.
        if (next % 2 != 0) {
            val objArr = arrayOfNulls<Any>(1)
            decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(23, 23, 0, 0), objArr)
            logger.debug((objArr[0] as String).intern())
            getOpeningDetails()
        } else {
            val objArr2 = arrayOfNulls<Any>(1)
            decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", false, intArrayOf(46, 23, 0, 0), objArr2)
            logger.debug((objArr2[0] as String).intern())
            getOpeningDetails()
        }
        flags()
        flowStep = (flowState + 91) % 128
    }

    /**
     * Returns the scheduler given to the constructor; the counter arithmetic around it only
     * updates the shared parity state.
     */
    val openingTypes: Scheduler
        get() {
            val g2 = flowStep
            val next = g2 + 117
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            val current = scheduler
            flowState = (g2 + 9) % 128
            return current
        }
    /**
     * Returns the session handler given to the constructor; flowStep is set from flowState before
     * the parity test.
     */
    protected val openingIds: SessionHandler
        get() {
            val next = flowState + 49
            flowStep = next % 128
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return listener
        }
    /**
     * Returns the constructor's context after two counter updates, first flowStep from flowState
     * and then flowState from flowStep.
     */
    val retryCount: Context
        get() {
            val next = flowState + 47
            flowStep = next % 128
            val current = context
            val after = flowStep + 21
            flowState = after % 128
            if (after % 2 != 0) {
                throw NullPointerException()
            }
            return current
        }
    /**
     * Returns the opening record passed to the constructor.
     */
    val maxRetries: OpeningRecord
        get() {
            val next = flowStep + 61
            flowState = next % 128
            val current = callback
            val after = flowState + 115
            flowStep = after % 128
            if (after % 2 == 0) {
                throw NullPointerException()
            }
            return current
        }
    /**
     * Looks up a platform system service by a name rebuilt at call time, so the returned manager
     * comes from the context rather than being held in a field.
     */
    protected val bluetoothManager: BluetoothManager?
        get() {
            val next = flowState + 51
            flowStep = next % 128
            val objArr = arrayOfNulls<Any>(1)
            // Reads 9 characters starting at table offset 69 and reverses them; the string is
            // produced on every access, not cached.
            decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(69, 9, 0, 0), objArr)
            // The nullable cast yields null when getSystemService finds no such service, and
            // callers must handle that.
            val systemService = context.getSystemService((objArr[0] as String).intern()) as BluetoothManager?
            val after = flowState + 29
            flowStep = after % 128
            if (after % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            return systemService
        }

    // Posts the start task right away, but only while Bluetooth LE is enabled.
    private fun flags() {
        val next = flowState + 67
        flowStep = next % 128
        if (!BleSupportHelper.isBleEnabled(context)) {
            return
        }
        scheduler.postDelayed(startTask, 0L)
        flowStep = (flowState + 31) % 128
    }

    companion object {
        /**
         * Byte source for decodeLookup; initKeys sets it to an empty array, so it is non-null but
         * holds nothing to index.
         */
        private var lookupBytes: ByteArray? = null
        private var lookupSeed = 0
        /**
         * Shared source table for every decodeString call; each call maps a fresh copy and never
         * changes this array.
         */
        private var charTable: CharArray? = null

        // Branch selectors; their parity picks between the equivalent paths below.
        private var decodeState = 0
        private var decodeStep = 0
        /**
         * Both flow counters are always reduced modulo 128 after adding a positive constant, so
         * they stay in 0..127.
         */
        private var flowState = 0
        private var flowStep = 0

        /**
         * Assigned once in init from a reflectively invoked factory; any logging before that
         * assignment would fail.
         */
        private val logger: Log4KeysLogger

        // Builds a method name for the reflective lookups from lookupBytes.
        private fun decodeLookup(i: Int, b2: Byte, i2: Byte): String {
            // With b2 = 0, as every caller passes, last is 0 and the output is a single byte whose
            // value is 71 - i2.
            val last = b2 * 4
            var current = 71 - i2
            var position = i + 4
            val source = lookupBytes
            val out = ByteArray(last + 1)
            // Only when the byte source is null does the start value come from position and last
            // instead of i2.
            if (source == null) {
                current = position + -last
            }
            var index = 0
            while (true) {
                out[index] = current.toByte()
                val next = index + 1
                // The exit test runs after the byte is written, so a length of last + 1 is
                // produced and, for last = 0, lookupBytes is never read.
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                val value = source!![position]
                index = next
                // Each later byte is the previous one minus the next source byte, so output
                // depends on the running total rather than single entries.
                current += -value
            }
        }

        // Runs the stop path unless the key arguments select the start path.
        @JvmStatic
        fun dispatch(objArr: Array<Any?>, b: Int, b2: Int, i: Int): Any? {
            // The expression is a mixed bitwise-arithmetic form of b + b2: checking all eight bit
            // combinations of b, b2 and i gives x + y per bit, so i never affects the choice and
            // only b + b2 == 1 selects the start path.
            val i3 = b.inv()
            val i4 = b2.inv()
            val result: Any?
            if (b * 70 + b2 * -68 + ((i3 or i4 or i).inv() or (b or b2 or i).inv()) * 69 +
                ((b2 or i).inv() or ((i3 or i).inv() or (i3 or b2).inv())) * -69 + (b or i4).inv() * 69 != 1
            ) {
                // Any sum other than 1 goes to stopTasks, which expects objArr[0] to be a
                // BleTaskController.
                result = stopTasks(objArr)
            } else {
                // objArr[0] must be a BleTaskController; getSerial supplies this.
                val bleTaskController = objArr[0] as BleTaskController
                val next = flowStep + 3
                flowState = next % 128
                val message: Any?
                if (next % 2 != 0) {
                    val objArr2 = arrayOfNulls<Any>(1)
                    decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", true, intArrayOf(78, 21, 0, 0), objArr2)
                    message = objArr2[0]
                } else {
                    val objArr2 = arrayOfNulls<Any>(1)
                    decodeString("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", false, intArrayOf(99, 21, 0, 0), objArr2)
                    message = objArr2[0]
                }
                logger.debug((message as String).intern())
                // flags does the actual posting, so on this path nothing is scheduled when
                // Bluetooth LE is disabled.
                bleTaskController.flags()
                result = null
            }
            return result
        }

        /**
         * Posts startTask at the back of the scheduler queue and stopTask at the front, so
         * stopTask is placed ahead of work already waiting.
         */
        private fun stopTasks(objArr: Array<Any?>): Any? {
            val bleTaskController = objArr[0] as BleTaskController
            val next = flowStep + 89
            flowState = next % 128
            if (next % 2 != 0) {
                bleTaskController.scheduler.post(bleTaskController.startTask)
                bleTaskController.scheduler.postAtFrontOfQueue(bleTaskController.stopTask)
                throw NullPointerException()
            }
            bleTaskController.scheduler.post(bleTaskController.startTask)
            bleTaskController.scheduler.postAtFrontOfQueue(bleTaskController.stopTask)
            return null
        }

        /**
         * Order matters: keys and counters are reset, the char table is filled, and only then is
         * the logger loaded, so everything that later decodes and logs finds its state ready.
         */
        init {
            initKeys()
            decodeState = 0
            decodeStep = 1
            flowState = 0
            // flowStep and decodeStep start at 1 and the others at 0, fixing the parity of the
            // first branch decisions.
            flowStep = 1
            initCharTable()
            val loaded = try {
                val args = arrayOf<Any?>(BleTaskController::class.java)
                // The factory method is resolved once and cached under this key; later class loads
                // in the same process reuse the cached Method.
                var method = ReflectionCache.methodCache.get(1405106203)
                if (method == null) {
                    val classId = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 703
                    val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                    method = (ReflectionCache.resolveClass(
                        classId,
                        ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 43
                    ) as Class<*>).getMethod("", Class::class.java)
                    ReflectionCache.methodCache.put(1405106203, method)
                }
                (method as Method).invoke(null, *args) as Log4KeysLogger
            } catch (e: Throwable) {
                // Reflection wraps failures of the target; rethrowing the cause surfaces the
                // factory's own exception instead of the wrapper.
                throw e.cause ?: e
            }
            logger = loaded
            flowState = (flowStep + 103) % 128
        }

        // Rebuilds a string from the shared char table and stores it in objArr[0].
        private fun decodeString(
            str: String?,
            z: Boolean,
            iArr: IntArray,
            objArr: Array<Any?>
        ) {
            // Optional per-position flag bytes; when str is null the flag pass below is skipped
            // entirely.
            var bArr: ByteArray? = null
            if (str != null) {
                val next = decodeStep + 87
                decodeState = next % 128
                if (next % 2 != 0) {
                    str.toByteArray(charset("ISO-8859-1"))
                    throw ArithmeticException("/ by zero")
                } else {
                    bArr = str.toByteArray(charset("ISO-8859-1"))
                }
            }
            val indexHolder = IndexHolder()
            // iArr holds offset, length, shift and rotation in that order; every caller passes 0
            // for shift and rotation, so only offset, length and z shape their output.
            val offset = iArr[0]
            val length = iArr[1]
            val shift = iArr[2]
            val rotation = iArr[3]
            // Each call maps the whole shared table, not just the slice it needs, into a new array
            // before slicing.
            var table = charTable
            if (table != null) {
                val source: CharArray = table
                val next = decodeStep + 87
                decodeState = next % 128
                val tableLength: Int
                val decoded: CharArray
                var index: Int
                if (next % 2 != 0) {
                    tableLength = source.size
                    decoded = CharArray(tableLength)
                    index = 1
                } else {
                    tableLength = source.size
                    decoded = CharArray(tableLength)
                    index = 0
                }
                // Every table character goes through one reflectively resolved int-to-char method;
                // both branches share cache key 494414940, so whichever resolves first fills it
                // for the other.
                while (index < tableLength) {
                    val step = decodeState + 103
                    decodeStep = step % 128
                    if (step % 2 == 0) {
                        val c1 = source[index]
                        val charValue = try {
                            val args = arrayOf<Any?>(c1.code)
                            var method = ReflectionCache.methodCache.get(494414940)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    958 - (Process.myTid() shr 22),
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 1).toChar(),
                                    19 - View.MeasureSpec.getSize(0)
                                ) as Class<*>
                                val b1: Byte = -1
                                val b2 = (b1 + 1).toByte()
                                method = type.getMethod(decodeLookup(b1.toInt(), b2, (b2 + 5).toByte()), Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache.put(494414940, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = charValue
                        throw ArithmeticException("/ by zero")
                    }
                    val c1 = source[index]
                    val charValue = try {
                        val args = arrayOf<Any?>(c1.code)
                        var method = ReflectionCache.methodCache.get(494414940)
                        if (method == null) {
                            val classId = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 958
                            val marker = Color.argb(0, 0, 0, 0).toChar()
                            val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                            val type = ReflectionCache.resolveClass(
                                classId, marker,
                                18 - (if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1)
                            ) as Class<*>
                            val b1: Byte = -1
                            val b2 = (b1 + 1).toByte()
                            method = type.getMethod(decodeLookup(b1.toInt(), b2, (b2 + 5).toByte()), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(494414940, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = charValue
                    index++
                }
                table = decoded
            }
            // Copies length characters starting at offset, for example 21 characters from offset
            // 78 or 99 for dispatch's start path; offset plus length must lie within the table.
            var cArr2 = CharArray(length)
            System.arraycopy(table, offset, cArr2, 0, length)
            // The flag pass combines each character with the previously produced one, so output at
            // position n depends on every earlier position.
            if (bArr != null) {
                val next = decodeState + 123
                decodeStep = next % 128
                val cArr3 = CharArray(length)
                indexHolder.index = 0
                var previous = '\u0000'
                // Nothing in this loop body changes indexHolder.index except the reflective call
                // at the end, which the loop relies on to move forward.
                while (indexHolder.index < length) {
                    val step = decodeStep + 17
                    decodeState = step % 128
                    // A flag byte of 1 picks the method cached under -2009456443; any other value
                    // picks the one cached under 4395986; both take the current and previous
                    // character codes.
                    if (bArr[indexHolder.index].toInt() == 1) {
                        val inner = decodeStep + 67
                        decodeState = inner % 128
                        if (inner % 2 != 0) {
                            val position = indexHolder.index
                            val current = cArr2[indexHolder.index]
                            val charValue = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-2009456443)
                                if (method == null) {
                                    method = (ReflectionCache.resolveClass(
                                        ExpandableListView.getPackedPositionChild(0L) + 841,
                                        (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 17
                                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-2009456443, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            cArr3[position] = charValue
                            throw ArithmeticException("/ by zero")
                        } else {
                            val position = indexHolder.index
                            val current = cArr2[indexHolder.index]
                            val charValue = try {
                                val args = arrayOfNulls<Any>(2)
                                args[1] = previous.code
                                args[0] = current.code
                                var method = ReflectionCache.methodCache.get(-2009456443)
                                if (method == null) {
                                    method = (ReflectionCache.resolveClass(
                                        839 - KeyEvent.getModifierMetaStateMask().toByte(),
                                        ExpandableListView.getPackedPositionType(0L).toChar(),
                                        17 - ExpandableListView.getPackedPositionGroup(0L)
                                    ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache.put(-2009456443, method)
                                }
                                (method as Method).invoke(null, *args) as Char
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            cArr3[position] = charValue
                        }
                    } else {
                        val position = indexHolder.index
                        val current = cArr2[indexHolder.index]
                        val charValue = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.methodCache.get(4395986)
                            if (method == null) {
                                val type = ReflectionCache.resolveClass(
                                    1100 - View.combineMeasuredStates(0, 0),
                                    (19191 - TextUtils.getOffsetAfter("", 0)).toChar(),
                                    19 - View.MeasureSpec.getMode(0)
                                ) as Class<*>
                                val b1: Byte = -1
                                val b2 = (b1 + 1).toByte()
                                method = type.getMethod(
                                    decodeLookup(b1.toInt(), b2, (b2 + 3).toByte()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(4395986, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        cArr3[position] = charValue
                    }
                    // The character just written becomes the previous value for the next position,
                    // starting from the zero character at position 0.
                    previous = cArr3[indexHolder.index]
                    try {
                        // The same holder is passed as both arguments; it is how this loop's index
                        // advances between iterations.
                        val args = arrayOf<Any?>(indexHolder, indexHolder)
                        var method = ReflectionCache.methodCache.get(1430748430)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                (ViewConfiguration.getWindowTouchSlop() shr 8) + 958,
                                (TextUtils.lastIndexOf("", '0') + 1).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 19
                            ) as Class<*>
                            val b1: Byte = -1
                            val b2 = (b1 + 1).toByte()
                            method = type.getMethod(decodeLookup(b1.toInt(), b2, b2), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(1430748430, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                // The flag-pass result replaces the sliced copy, so rotation, reversal and shift
                // operate on combined characters.
                cArr2 = cArr3
            }
            // Rotation moves the first rotation characters to the end; for length 5 and rotation
            // 2, "abcde" becomes "cdeab".
            if (rotation > 0) {
                val next = decodeState + 125
                decodeStep = next % 128
                if (next % 2 == 0) {
                    val cArr3 = CharArray(length)
                    System.arraycopy(cArr2, 0, cArr3, 0, length)
                    System.arraycopy(cArr3, 0, cArr2, length shr rotation, rotation)
                    System.arraycopy(cArr3, rotation, cArr2, 0, length / rotation)
                } else {
                    val cArr3 = CharArray(length)
                    System.arraycopy(cArr2, 0, cArr3, 0, length)
                    // split is where the moved prefix lands; the remaining length - rotation
                    // characters shift to the front.
                    val split = length - rotation
                    System.arraycopy(cArr3, 0, cArr2, split, rotation)
                    System.arraycopy(cArr3, rotation, cArr2, 0, split)
                }
            }
            // Reversal maps position k to length - k - 1, so with length 23 output[0] is
            // input[22].
            if (z) {
                val cArr3 = CharArray(length)
                indexHolder.index = 0
                while (indexHolder.index < length) {
                    cArr3[indexHolder.index] = cArr2[length - indexHolder.index - 1]
                    indexHolder.index = indexHolder.index + 1
                }
                cArr2 = cArr3
            }
            // A positive shift lowers every character code by iArr[2].
            if (shift > 0) {
                indexHolder.index = 0
                while (indexHolder.index < length) {
                    val step = decodeState + 95
                    decodeStep = step % 128
                    if (step % 2 == 0) {
                        cArr2[indexHolder.index] = (cArr2[indexHolder.index].code % iArr[4]).toChar()
                        throw ArithmeticException("/ by zero")
                    }
                    cArr2[indexHolder.index] = (cArr2[indexHolder.index].code - iArr[2]).toChar()
                    indexHolder.index = indexHolder.index + 1
                }
            }
            // Results return through objArr[0] rather than a return value; callers cast it to
            // String and intern it.
            objArr[0] = String(cArr2)
        }

        /**
         * Runs first in init so decodeLookup sees a non-null byte source.
         */
        private fun initKeys() {
            lookupBytes = byteArrayOf()
            lookupSeed = 90
        }

        /**
         * Fills the shared table that every decodeString call slices by offset and length; its
         * layout must match the offsets callers pass.
         */
        private fun initCharTable() {
            charTable = charArrayOf('\u002e', '\u0049', '\u0009', '\u0007', '\u001a', '\u001a', '\u001d', '\u0006', '\u0017', '\u0013', '\u0012', '\u0005', '\u0041', '\u0047', '\u0009', '\u0007', '\u001d', '\u0006', '\u0013', '\u0015', '\u0007', '\u0016', '\u0037', '\u002e', '\u0049', '\u0009', '\u0007', '\u001a', '\u001a', '\u001d', '\u0006', '\u0017', '\u0013', '\u0012', '\u0005', '\u0041', '\u0047', '\u0009', '\u0007', '\u0001', '\u001b', '\u0016', '\u0017', '\u0014', '\u0003', '\u0037', '\u0052', '\u0037', '\u0003', '\u0014', '\u0017', '\u0016', '\u001b', '\u0001', '\u0007', '\u0009', '\u0047', '\u0041', '\u0005', '\u0012', '\u0013', '\u0017', '\u0006', '\u001d', '\u001a', '\u001a', '\u0007', '\u0009', '\u0049', '\u0068', '\u001c', '\u001b', '\u0000', '\u001b', '\u0011', '\u0010', '\u0019', '\u000e', '\u002e', '\u0049', '\u0009', '\u0007', '\u001a', '\u001a', '\u001d', '\u0006', '\u0017', '\u0013', '\u0012', '\u0005', '\u0041', '\u0047', '\u0009', '\u0007', '\u001d', '\u0006', '\u0013', '\u0015', '\u0027', '\u0053', '\u0027', '\u0015', '\u0013', '\u0006', '\u001d', '\u0007', '\u0009', '\u0047', '\u0041', '\u0005', '\u0012', '\u0013', '\u0017', '\u0006', '\u001d', '\u001a', '\u001a', '\u0007', '\u0009', '\u0049')
        }
    }
}
