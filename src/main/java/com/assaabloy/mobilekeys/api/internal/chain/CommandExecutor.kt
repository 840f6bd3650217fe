/*
 * Runs submitted tasks one at a time on a private single-thread scheduler and refuses a new
 * subscription while the previous one has not yet started. subscribe wraps the task in a
 * TaskRunner, records it in pendingTask and queues it, and hasResult reports whether that runner
 * is still waiting. cancel queues a runner without the busy check or the record, and unsubscribe
 * queues a retrying status probe. Log messages and the scheduler thread's name come from
 * decodeArguments, which cuts a slice from a character table and transforms it through methods
 * looked up by reflection and cached in ReflectionCache.methodCache.
 */
package com.assaabloy.mobilekeys.api.internal.chain

import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.decoder.support.IndexHolder
import java.lang.reflect.Method
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory

/**
 * The constructor's executor is passed into each TaskRunner. Every runner and retry future is
 * itself queued on the single-thread scheduler, so they start in submission order.
 */
open class CommandExecutor(private val executor: Executor) : TaskObserver {
    /**
     * This is the runner from the latest successful subscribe. Only the synchronized methods
     * hasResult and subscribe read or write it.
     */
    private var pendingTask: TaskRunner? = null
    /**
     * A single-thread scheduled executor runs queued work one item at a time, so a later item
     * starts only after the earlier ones finish.
     */
    private val scheduler: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor(ThreadFactory { runnable ->
            val out = arrayOfNulls<Any>(1)
            // A null mask skips the mask stage, and reverse is true. The slice starts at 0 with
            // length 15, and there is no shift or rotation.
            decodeArguments(null, true, intArrayOf(0, 15, 0, 0), out)
            Thread(runnable, (out[0] as String).intern())
        })

    @Synchronized
    final override fun hasResult(): Boolean {
        // The property is copied to a local because a mutable property cannot be smart-cast after
        // the null check.
        val pendingTaskCopy = pendingTask
        val taskPending = pendingTaskCopy != null && !pendingTaskCopy.isStarted
        return taskPending
    }

    @Synchronized
    final override fun subscribe(task: TaskProvider) {
        val out = arrayOfNulls<Any>(1)
        decodeArguments("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", false, intArrayOf(15, 19, 0, 0), out)
        // The task's simple class name is the log argument.
        logger.debug((out[0] as String).intern(), task.javaClass.simpleName)
        // The pending-task check is reentrant under the same lock. The observer counts as busy
        // only until the recorded runner reports isStarted. After that, a new subscription is
        // accepted and replaces pendingTask.
        if (hasResult()) {
            throw ApiException(InternalErrorCode.SDK_BUSY)
        }
        // The runner is recorded before it is queued, while the lock is held. A concurrent
        // subscribe therefore sees it and gets SDK_BUSY.
        TaskRunner(task, executor).let {
            pendingTask = it
            scheduler.execute(it)
        }
    }

    @Synchronized
    final override fun cancel(task: TaskProvider) {
        val out = arrayOfNulls<Any>(1)
        decodeArguments("", false, intArrayOf(), out)
        logger.debug((out[0] as String).intern(), task.javaClass.simpleName)
        // The cancel runner neither checks for a busy state nor replaces pendingTask. It is queued
        // behind whatever is already on the scheduler.
        scheduler.execute(TaskRunner(task, executor))
    }

    /**
     * This method is not synchronized and never touches pendingTask, so it can run while a
     * subscription is pending.
     */
    final override fun unsubscribe(task: TaskProvider) {
        val out = arrayOfNulls<Any>(1)
        decodeArguments("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000", false, intArrayOf(34, 28, 0, 0), out)
        logger.debug((out[0] as String).intern(), task.javaClass.simpleName)
        // The probe receives this observer and the task. The RetryFuture gets the same scheduler
        // and a policy built with the builder's defaults.
        scheduler.execute(
            RetryFuture(
                scheduler,
                StatusProbeTask(this, task),
                RetryPolicy.Builder().build()
            )
        )
    }

    companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * decodeArguments maps this table character by character and then cuts its slices from the
         * mapped copy.
         */
        private val encodedChars: CharArray? = charArrayOf('\u0072', '\u006f', '\u0074', '\u0075', '\u0063', '\u0065', '\u0078', '\u0045', '\u0064', '\u006e', '\u0061', '\u006d', '\u006d', '\u006f', '\u0043', '\u0053', '\u0026', '\u0017', '\u0011', '\u0010', '\u0011', '\u001b', '\u000b', '\u000b', '\u0007', '\u0009', '\u0047', '\u0054', '\u0015', '\u0012', '\u0018', '\u004b', '\u005b', '\u0006', '\u0053', '\u0030', '\u000b', '\u000d', '\u0001', '\u0011', '\u0019', '\u0005', '\u0007', '\u0009', '\u0047', '\u0054', '\u0015', '\u0012', '\u0018', '\u004b', '\u005b', '\u0006', '\u005d', '\u0057', '\u001f', '\u000d', '\u000b', '\u004e', '\u0049', '\u000d', '\u0008', '\u0009')
        /**
         * The logger is resolved once, during class initialisation, by calling a static method
         * with CommandExecutor's class.
         */
        private val logger: Log4KeysLogger = try {
            var method: Any? = ReflectionCache.methodCache[1405106203]
            if (method == null) {
                method = (ReflectionCache.loadClass(
                    702 - TextUtils.lastIndexOf("", '0'),
                    Color.alpha(0).toChar(),
                    TextUtils.getCapsMode("", 0, 0) + 43
                ) as Class<*>).getMethod("", Class::class.java)
                // The Method is cached under a fixed key, so the reflective lookup happens only on
                // the first use of that key.
                ReflectionCache.methodCache[1405106203] = method
            }
            (method as Method).invoke(null, CommandExecutor::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Rethrowing the cause surfaces the exception thrown inside the invoked method instead
            // of the reflection wrapper. If there is no cause, the caught throwable itself is
            // rethrown.
            throw e.cause ?: e
        }

        // Decodes a slice of the encoded character table and stores the result in out[0].
        private fun decodeArguments(mask: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // ISO-8859-1 turns each mask character into exactly one byte, so mask positions line
            // up with slice positions.
            val maskBytes: ByteArray? = if (mask != null) (mask as java.lang.String).getBytes("ISO-8859-1") else null
            val cursor = IndexHolder()
            // params holds slice start, slice length, shift and rotation, in that order.
            val start = params[0]
            val length = params[1]
            val shift = params[2]
            val rotation = params[3]
            var source = encodedChars
            // The whole table is mapped on every call, not just the slice, and the mapped copy is
            // not kept between calls.
            if (source != null) {
                val size = source.size
                val decoded = CharArray(size)
                var i = 0
                while (i < size) {
                    val charValue: Char
                    try {
                        // Each lookup first checks the cache key and stores the found Method
                        // there.
                        var method: Any? = ReflectionCache.methodCache[494414940]
                        if (method == null) {
                            val loaded = ReflectionCache.loadClass(
                                TextUtils.lastIndexOf("", '0', 0) + 959,
                                TextUtils.getTrimmedLength("").toChar(),
                                19 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            method = loaded.getMethod(buildName(0, 0, 0), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[494414940] = method
                        }
                        charValue = (method as Method).invoke(null, source[i].code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[i] = charValue
                    i++
                }
                source = decoded
            }
            var chars = CharArray(length)
            // start + length must stay within the table; otherwise arraycopy throws.
            System.arraycopy(source, start, chars, 0, length)
            if (maskBytes != null) {
                val masked = CharArray(length)
                cursor.index = 0
                // previous starts as the zero character and then holds the last output character,
                // so each output depends on the one before it.
                var previous = '\u0000'
                while (cursor.index < length) {
                    val position = cursor.index
                    val current = chars[cursor.index]
                    // A mask byte of 1 selects one two-argument method, and any other byte selects
                    // the other.
                    if (maskBytes[cursor.index] == 1.toByte()) {
                        val charValue: Char
                        try {
                            var method: Any? = ReflectionCache.methodCache[-2009456443]
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.loadClass(
                                    839 - TextUtils.lastIndexOf("", '0', 0),
                                    ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) - 1).toChar(),
                                    17 - (ViewConfiguration.getTapTimeout() shr 16)
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[-2009456443] = method
                            }
                            charValue = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[position] = charValue
                    } else {
                        val charValue: Char
                        try {
                            var method: Any? = ReflectionCache.methodCache[4395986]
                            if (method == null) {
                                val loaded = ReflectionCache.loadClass(
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 1101,
                                    (19191 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar(),
                                    (android.os.Process.myTid() shr 22) + 19
                                ) as Class<*>
                                val nameStart = (-nameBytes!![1]).toByte()
                                method = loaded.getMethod(
                                    buildName(0, nameStart, (nameStart - 2).toByte().toShort()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache[4395986] = method
                            }
                            charValue = (method as Method).invoke(null, current.code, previous.code) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        masked[position] = charValue
                    }
                    // The stored output character, not the input character, is carried into the
                    // next position.
                    previous = masked[cursor.index]
                    // Advances the cursor
                    try {
                        // The invoked method is the only thing in this loop that changes
                        // cursor.index, so the loop ends only through it.
                        var method: Any? = ReflectionCache.methodCache[1430748430]
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val loaded = ReflectionCache.loadClass(
                                (ViewConfiguration.getTouchSlop() shr 8) + 958,
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                19 - TextUtils.indexOf("", "")
                            ) as Class<*>
                            method = loaded.getMethod(buildName(0, 5, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1430748430] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = masked
            }
            // This rotates left by rotation. For example, with length 5 and rotation 2, split is
            // 3, so "abcde" becomes "cdeab".
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                val split = length - rotation
                System.arraycopy(copy, 0, chars, split, rotation)
                System.arraycopy(copy, rotation, chars, 0, split)
            }
            // Reversal applies after rotation, so "cdeab" would become "baedc".
            if (reverse) {
                val reversed = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    reversed[cursor.index] = chars[length - cursor.index - 1]
                    cursor.index = cursor.index + 1
                }
                chars = reversed
            }
            // Shifting runs last and subtracts the shift from every character code.
            if (shift > 0) {
                cursor.index = 0
                while (cursor.index < length) {
                    chars[cursor.index] = chars[cursor.index] - params[2]
                    cursor.index = cursor.index + 1
                }
            }
            // The caller reads the result from out[0].
            out[0] = String(chars)
        }

        // Builds a member name from the encoded name bytes; each byte becomes one character.
        private fun buildName(length: Short, start: Byte, offset: Short): String {
            val data = nameBytes
            // The output holds length * 2 + 1 bytes. With length 0, as in every call here, the
            // loop stores the code start + 66 once and returns without reading the table.
            val last = length * 2
            var value = start + 66
            // Reading starts at index 4 - offset * 2 of the name table.
            var position = 4 - offset * 2
            val bytes = ByteArray(last + 1)
            var count = -1
            // A missing table moves the start one position on and lowers the first value by last.
            if (data == null) {
                position++
                count = -1
                value = -last + value
            }
            while (true) {
                count++
                bytes[count] = value.toByte()
                // Masking each byte with 0xff gives character codes 0 to 255, so negative bytes do
                // not turn into wide characters.
                if (count == last) {
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                val next = data!![position]
                position++
                value = -next + value
            }
        }
    }
}
