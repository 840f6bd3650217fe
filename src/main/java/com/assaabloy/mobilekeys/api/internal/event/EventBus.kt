/*
 * Routes posted event objects to receivers registered for their exact runtime class and delivers
 * them on the main looper thread. post checks the shared static map receiversByType under its own
 * monitor, wraps the event and sends it to a Handler bound to the main looper, whose
 * DispatchHandler hands it to deliver. deliver copies the receiver set under the lock and calls
 * each receiver outside it. The map lives in the companion object, so registration is shared by
 * every caller regardless of instance. Log text comes from decryptString, a 16-round two-char
 * block cipher whose mixing and cursor-advance steps are resolved reflectively once and cached in
 * ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.internal.event

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.EventReceiver
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.cipher.util.ByteCursor
import java.lang.reflect.Method
import kotlin.math.sign

/**
 * Single shared instance; the constructor is private and instances come only from getInstance.
 */
public class EventBus private constructor(context: Context) {

    /**
     * Bound to the main looper, so every delivery runs on the main thread whichever thread called
     * post.
     */
    private val handler: Handler

    /**
     * Mutable wrapper carried as Message.obj from post to deliver.
     */
    internal class EventMessage {
        public var event: Any? = null
    }

    /**
     * Receives only messages queued by post; if deliver finds no receivers left, the message falls
     * through to the default Handler handling.
     */
    private class DispatchHandler(private val bus: EventBus, looper: Looper) : Handler(looper) {

        override fun handleMessage(message: Message) {
            if (!EventBus.deliver(message.obj as EventMessage)) {
                super.handleMessage(message)
            }
        }
    }

    init {
        this.handler = DispatchHandler(this, context.mainLooper)
    }

    /**
     * Events whose exact class has no receivers are dropped here without queuing; a receiver
     * removed after this check and before delivery simply makes deliver return false.
     */
    public fun post(event: Any) {
        synchronized(receiversByType) {
            // Lookup is by exact class: a receiver registered for Any::class.java gets nothing
            // when a String is posted.
            if (receiversByType[event::class.java] != null) {
                val message: EventMessage = obtainEvent(event)
                val eventMessage: Message = handler.obtainMessage(0, message)
                handler.sendMessage(eventMessage)
            }
        }
    }

    public companion object {

        /**
         * Guards only instance creation; the receiver map is synchronized on itself.
         */
        private val lock: Any = Object()
        /**
         * A key is created by addReceiver with one receiver and removed by unregister when its set
         * empties, so a present key always has at least one receiver.
         */
        private val receiversByType: MutableMap<Class<*>, MutableSet<EventReceiver>> = HashMap()
        private var instance: EventBus? = null

        private lateinit var logger: Log4KeysLogger

        private var nameBytes: ByteArray? = null
        private var keySeed: Int = 0
        private var firstHalfSalt: Char = Char.MIN_VALUE
        private var secondHalfSalt: Char = Char.MIN_VALUE
        private var firstHalfKey: Char = Char.MIN_VALUE
        private var secondHalfKey: Char = Char.MIN_VALUE

        /**
         * Order matters: the cipher keys must be set before any decryptString call, and logger
         * must exist before register, unregister or deliver log anything.
         */
        init {
            initNameBytes()
            initCipherKeys()
            logger = createLogger()
        }

        // Obtains the logger through a reflectively resolved factory method.
        private fun createLogger(): Log4KeysLogger {
            try {
                // The resolved method is cached under a fixed id, so the class load and lookup
                // happen only on the first call.
                var method = ReflectionCache.methodCache[1405106203]
                if (method == null) {
                    method = (ReflectionCache.loadClass(703 - (Process.myTid() shr 22),
                            (-1 - TextUtils.indexOf("", '0', 0, 0)).toChar(),
                            (ViewConfiguration.getFadingEdgeLength() shr 16) + 43) as Class<*>).getMethod("", Class::class.java)
                    ReflectionCache.methodCache[1405106203] = method
                }
                return (method as Method).invoke(null, EventBus::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                // Reflection wraps the target's exception; rethrowing the cause surfaces the
                // original failure to the caller.
                throw e.cause ?: e
            }
        }

        @JvmStatic
        public fun getInstance(context: Context): EventBus {
            synchronized(lock) {
                if (instance == null) {
                    instance = EventBus(context.applicationContext)
                }
                return instance!!
            }
        }

        /**
         * A new wrapper per post; wrappers are not pooled or reused.
         */
        private fun obtainEvent(event: Any): EventMessage {
            val message = EventMessage()
            message.event = event
            return message
        }

        @JvmStatic
        public fun registerArgs(args: Array<Any?>, key: Int, negatedKey: Int, timestamp: Int): Any? {
            addReceiver(args[0] as EventReceiver, args[1] as Class<*>)
            return null
        }

        @JvmStatic
        public fun register(receiver: EventReceiver, targetClass: Class<*>) {
            registerArgs(arrayOf(receiver, targetClass), 1570123314, -1570123314, System.currentTimeMillis().toInt())
        }

        @JvmStatic
        public fun unregister(receiver: EventReceiver, targetClass: Class<*>) {
            synchronized(receiversByType) {
                val message = arrayOfNulls<Any>(1)
                // The length argument keeps only that many leading chars of the deciphered buffer
                // as the log message.
                decryptString("\ue2fb\u6eab\u4431\u7b8e\u8b2b\u1ae7\u5bde\ubacb\u5ad7\ua224\u5467\ua910\u1490\u296e\u6e71\u8227\u114d\ub73b\ua080\ud1cd\ua00a\ub270\u625d\u943e", 23 - MotionEvent.axisFromString(""), message)
                logger.debug((message[0] as String).intern(), receiver)
                val receivers = receiversByType[targetClass] ?: return
                receivers.remove(receiver)
                if (receivers.isEmpty()) {
                    receiversByType.remove(targetClass)
                }
            }
        }

        /**
         * Backed by a HashSet, so registering the same receiver twice for one class has no extra
         * effect; one receiver may still be registered for several classes.
         */
        private fun addReceiver(receiver: EventReceiver, targetClass: Class<*>) {
            synchronized(receiversByType) {
                val message = arrayOfNulls<Any>(1)
                decryptString("\u8bff\uf172\u8b2b\u1ae7\u5bde\ubacb\u5ad7\ua224\u5467\ua910\u1490\u296e\u6e71\u8227\u114d\ub73b\ua080\ud1cd\ua00a\ub270\u625d\u943e", ViewConfiguration.getZoomControlsTimeout().sign + 21, message)
                logger.debug((message[0] as String).intern(), receiver)
                var receivers = receiversByType[targetClass]
                if (receivers == null) {
                    receivers = HashSet()
                    receiversByType[targetClass] = receivers
                }
                receivers.add(receiver)
            }
        }

        internal fun deliver(event: EventMessage): Boolean {
            // the receivers are called outside the lock: one that waits on a thread that registers or posts can't deadlock
            var receiverCopy: List<EventReceiver> = emptyList()
            synchronized(receiversByType) {
                // event is never null here because obtainEvent always sets it from post's non-null
                // argument.
                val receivers = receiversByType[event.event!!::class.java]
                if (receivers != null && receivers.isNotEmpty()) {
                    receiverCopy = ArrayList(receivers)
                    val message = arrayOfNulls<Any>(1)
                    decryptString("\u488a\ud639\u9268\u8ff2\ua080\ud1cd\ua355\uae52\uf631\u7d55\u0b1f\u9776\u2a45\u5756\u954b\ufd64\u0b1f\u9776\u2a45\u5756\u4431\u7b8e\u9b35\u82cc\u9236\ue74c\u5ad7\ua224\ubebc\u75f2\u65cd\u23f2\u99bc\u6663\uab99\u7f69", 36 - SystemClock.elapsedRealtime().sign, message)
                    // The last argument is the number of registered event classes, not the number
                    // of receivers for this event.
                    logger.trace((message[0] as String).intern(), event.event!!::class.java.simpleName, receiversByType.size)
                }
            }
            for (receiver in receiverCopy) {
                receiver.onEvent(event.event)
            }
            // Tells DispatchHandler whether any receiver was called.
            return receiverCopy.isNotEmpty()
        }

        // Builds a method name from the name bytes.
        private fun decodeName(count: Byte, offset: Short, base: Short): String {
            // With the only call's zeros: scaledCount 0 gives a one-byte array and last 0, so the
            // loop stores value once and returns on its first pass without reading source.
            val scaledCount = count * 4
            var index = 3 - offset * 4
            val source = nameBytes
            var value = 65 - base * 2
            val decoded = ByteArray(1 - scaledCount)
            val last = 0 - scaledCount
            var position: Int
            if (source == null) {
                position = 0
                // When no name bytes exist, value is shifted by last, which is 0 for a zero count.
                value = last + value
            } else {
                position = 0
            }
            while (true) {
                index++
                decoded[position] = value.toByte()
                if (position == last) {
                    // The deprecated String(bytes, hibyte) constructor builds each char from
                    // hibyte 0 and one byte.
                    return java.lang.String(decoded, 0).toString()
                }
                position++
                value = source!![index] + value
            }
        }

        // Deciphers an encoded string in two-char blocks (16 rounds each) and stores the first length chars in out[0].
        private fun decryptString(encoded: String, length: Int, out: Array<Any?>) {
            // Reads chars in pairs, so encoded must have even length; length must not exceed
            // encoded.length or the final String call throws.
            val source = encoded.toCharArray()
            val cursor = ByteCursor()
            val result = CharArray(source.size)
            cursor.position = 0
            val block = CharArray(2)
            while (cursor.position < source.size) {
                block[0] = source[cursor.position]
                block[1] = source[cursor.position + 1]
                // The round constant starts at a fixed value and is lowered by the same step after
                // each round.
                var sum = 58224
                for (round in 0 until 16) {
                    val right = block[1]
                    val left = block[0]
                    // The first half-round mixes the left char with the round constant and the
                    // first key char; the reflective helper then combines this with the right char
                    // and first salt.
                    val firstMixed = (left.code + sum) xor ((left.code shl 4) +
                            (firstHalfKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val firstShifted = left.code ushr 5
                    val newRight: Char
                    try {
                        // Cached under a fixed id; the class is loaded and the method looked up
                        // only when the cache is empty.
                        var mixMethod = ReflectionCache.methodCache[920174573]
                        if (mixMethod == null) {
                            mixMethod = (ReflectionCache.loadClass(532 - TextUtils.indexOf("", ""),
                                    (50957 - View.resolveSizeAndState(0, 0, 0)).toChar(),
                                    (ViewConfiguration.getTouchSlop() shr 8) + 55) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[920174573] = mixMethod
                        }
                        newRight = (mixMethod as Method).invoke(null, right.code, firstMixed, firstShifted, firstHalfSalt.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second half-round, because the new
                    // left is computed from this new right; swapping the steps changes every
                    // output char.
                    block[1] = newRight
                    val currentLeft = block[0]
                    val secondMixed = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (secondHalfKey.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val secondShifted = newRight.code ushr 5
                    val newLeft: Char
                    try {
                        var mixMethod = ReflectionCache.methodCache[920174573]
                        if (mixMethod == null) {
                            mixMethod = (ReflectionCache.loadClass(TextUtils.indexOf("", "", 0, 0) + 532,
                                    ((ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 50957).toChar(),
                                    55 - (Process.myTid() shr 22)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[920174573] = mixMethod
                        }
                        newLeft = (mixMethod as Method).invoke(null, currentLeft.code, secondMixed, secondShifted, secondHalfSalt.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // Each of the 16 rounds uses a distinct constant, so the rounds cannot be
                    // reordered.
                    sum -= 40503
                }
                // Deciphered pairs land at the same indices they were read from.
                result[cursor.position] = block[0]
                result[cursor.position + 1] = block[1]
                try {
                    var advanceMethod = ReflectionCache.methodCache[1041865314]
                    if (advanceMethod == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val helperClass = ReflectionCache.loadClass(1839 - elapsedCpuTime.sign,
                                (TextUtils.lastIndexOf("", '0') + 1).toChar(), KeyEvent.getDeadChar(0, 0) + 20) as Class<*>
                        val zero: Byte = 0
                        // The helper's method name comes from decodeName and is resolved only
                        // once, then cached.
                        advanceMethod = helperClass.getMethod(decodeName(zero, zero.toShort(), zero.toShort()), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[1041865314] = advanceMethod
                    }
                    (advanceMethod as Method).invoke(null, cursor, cursor)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept; any trailing chars of the last block are
            // discarded.
            out[0] = String(result, 0, length)
        }

        private fun initNameBytes() {
            // Empty, which is enough for decodeName because a zero count never indexes it.
            nameBytes = byteArrayOf()
            keySeed = 169
        }

        private fun initCipherKeys() {
            // Both half-rounds XOR their key char with the same constant, and each uses its own
            // salt.
            secondHalfKey = '\ueab9'
            secondHalfSalt = '\u058e'
            firstHalfKey = '\u68ae'
            firstHalfSalt = '\u5e94'
        }
    }
}
