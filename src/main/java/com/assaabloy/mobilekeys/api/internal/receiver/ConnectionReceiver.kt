/*
 * Listens for one broadcast action and calls ReceiverListener.onAction when that broadcast carries
 * an integer extra equal to 3. The action name and the extra's key are built at run time by
 * decodeString, which turns a slice of encodedChars into a string through three static methods
 * looked up by reflection and kept in ReflectionCache. register and unregister wrap the context
 * calls and track a registered flag, so repeated calls only reach the context when the flag allows
 * it. The companion counters flowState and flowShadow are shared by all instances and are stepped
 * modulo 128 along each call path.
 */
package com.assaabloy.mobilekeys.api.internal.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.Callback
import java.lang.reflect.Method

class ConnectionReceiver(
    private val context: Context,
    private val listener: ReceiverListener
) :
    BroadcastReceiver() {

    /**
     * Set only after registerReceiver returns normally and cleared only after unregisterReceiver
     * returns normally; register does nothing while it is set, and unregister only calls the
     * context while it is set.
     */
    private var registered = false

    /**
     * Gets the callback that onReceive invokes for a matching broadcast whose state extra is 3.
     */
    interface ReceiverListener {
        fun onAction()
    }

    /**
     * Works in two stages. First, the intent's action must equal the decoded action name, or the
     * method returns with no effect. Then the integer extra under a second decoded key decides
     * what happens. The parity of flowShadow + 29 picks which of two argument sets decodeString
     * receives for the action name.
     */
    override fun onReceive(context: Context?, intent: Intent) {
        val step = flowShadow + 29
        flowState = step % 128
        if (step % 2 != 0) {
            val action = intent.action
            val fraction = TypedValue.complexToFraction(1, 1.0f, 0.0f)
            val key = ((if (fraction > 1.0f) 1 else if (fraction == 1.0f) 0 else -1) * 45189).toChar()
            val length = 77 % Color.argb(1, 1, 1, 1)
            val maxVolume = AudioTrack.getMaxVolume()
            val offset = (if (maxVolume > 1.0f) 1 else if (maxVolume == 1.0f) 0 else -1) * -1
            val result = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, result)
            // Kotlin's != compares string content, so intern does not change the match; a null
            // action also fails the test and returns.
            if (action != (result[0] as String).intern()) {
                return
            }
        } else {
            val action = intent.action
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val key = (45189 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)).toChar()
            // Color.argb(0, 0, 0, 0) is 0, so this branch decodes 40 characters.
            val length = Color.argb(0, 0, 0, 0) + 40
            val maxVolume = AudioTrack.getMaxVolume()
            // AudioTrack.getMaxVolume returns 1.0f, so offset here is 1 - 1 = 0.
            val offset = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 1
            val result = arrayOfNulls<Any>(1)
            decodeString(key, length, offset, result)
            if (action != (result[0] as String).intern()) {
                return
            }
        }
        // AndroidCharacter.getMirror leaves '0' unchanged, so the key code here is 48 - 48 = 0.
        val extraKey = (AndroidCharacter.getMirror('0').code - 48).toChar()
        val extraLength = Process.getGidForName("") + 32
        // Color.red(0) is 0, giving a start offset of 40 into encodedChars.
        val extraOffset = 40 - Color.red(0)
        val extraName = arrayOfNulls<Any>(1)
        decodeString(extraKey, extraLength, extraOffset, extraName)
        // A missing extra defaults to 1, so it is handled exactly like an explicit state 1: return
        // without notifying.
        val state = intent.getIntExtra((extraName[0] as String).intern(), 1)
        if (state == 1) {
            val next = flowShadow + 69
            flowState = next % 128
            return
        }
        // Only state 3 reaches the listener; any value other than 1 or 3 falls through and does
        // nothing.
        if (state == 3) {
            listener.onAction()
        }
    }

    /**
     * Builds a filter with a single action, the name decoded here, so the receiver is only
     * delivered broadcasts with that action; onReceive still compares the action again.
     */
    private fun createFilter(): IntentFilter {
        val filter = IntentFilter()
        // TextUtils.lastIndexOf finds nothing in an empty string and returns -1, so the key code
        // is 45189, the same value the even branch of onReceive derives from a zero fraction.
        val key = (45188 - TextUtils.lastIndexOf("", '0', 0)).toChar()
        val firstNanos = SystemClock.elapsedRealtimeNanos()
        // elapsedRealtimeNanos is positive on a running device, giving length 40 and, below,
        // offset 0, the same arguments the even branch of onReceive passes.
        val length = (if (firstNanos < 0L) -1 else if (firstNanos == 0L) 0 else 1) + 39
        val secondNanos = SystemClock.elapsedRealtimeNanos()
        val offset = 1 - (if (secondNanos < 0L) -1 else if (secondNanos == 0L) 0 else 1)
        val result = arrayOfNulls<Any>(1)
        decodeString(key, length, offset, result)
        filter.addAction((result[0] as String).intern())
        val step = flowState + 51
        flowShadow = step % 128
        return filter
    }

    /**
     * While registered is set the call does nothing. If registerReceiver throws
     * IllegalArgumentException, the flag stays false and the method returns quietly, so a later
     * call tries again.
     */
    fun register() {
        if (!registered) {
            val step = flowState + 29
            flowShadow = step % 128

            try {
                context.registerReceiver(this, createFilter())
                registered = true
            } catch (e: IllegalArgumentException) {
                return
            }
            val next = flowShadow + 29
            flowState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return
        }
    }

    /**
     * Calls unregisterReceiver only while registered is set. Success clears the flag; an
     * IllegalArgumentException from the context leaves it set and falls through to the trailing
     * counter update.
     */
    fun unregister() {
        val step = flowState + 57
        flowShadow = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        if (registered) {
            var failed = false
            try {
                context.unregisterReceiver(this)
                registered = false
            } catch (e: IllegalArgumentException) {
                failed = true
            }
            if (!failed) {
                val next = flowShadow + 1
                flowState = next % 128
                return
            }
        }
        val next = flowState + 21
        flowShadow = next % 128
        if (next % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    companion object {
        private var nameBytes: ByteArray? = null
        private var nameSeed = 0

        /**
         * Companion initializers and init blocks run in textual order. Placed after nameBytes and
         * nameSeed, this block overwrites their defaults. Moved above them, their own initializers
         * would afterwards reset nameBytes to null and nameSeed to 0.
         */
        init {
            initNameTable()
        }

        // Control-flow state shared by all instances
        private var decodeState = 0
        private var decodeStep = 1
        /**
         * Each update to flowState and flowShadow is taken % 128, keeping both in 0..127.
         */
        private var flowState = 0
        private var flowShadow = 1
        private var encodedChars = charArrayOf()
        /**
         * Passed unchanged as the third argument of the second reflective method for every
         * character.
         */
        private var decodeKey = 1045185128277983057L

        // Decodes a string from the encoded character table through reflectively resolved helpers
        private fun decodeString(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // The cursor is the loop counter in both passes. Its index is reset to 0 before each
            // pass, and nothing in the loop body changes it except the reflective call that takes
            // the cursor twice, so that call must advance it for the loops to end.
            val cursor = Callback()
            // Holds one transformed value per output character, so length is the length of the
            // decoded string.
            val values = LongArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                val step = decodeState + 3
                decodeStep = step % 128
                val slot = cursor.index
                // Output character i comes from encodedChars[offset + i], so offset + length must
                // not exceed the size of encodedChars.
                val encoded = encodedChars[offset + cursor.index]
                val mapped: Long = try {
                    val args = arrayOf<Any?>(encoded.code)
                    // Each reflective method is resolved once and stored in ReflectionCache under
                    // a fixed id; later characters and later calls reuse it and skip the class
                    // loading below.
                    var method: Any? = ReflectionCache.cache.get(1115995825)
                    if (method == null) {
                        val classId = TextUtils.indexOf("", '0') + 1138
                        val classKey = (Color.rgb(0, 0, 0) + 16824516).toChar()
                        val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            18 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1)
                        ) as Class<*>
                        val zero: Byte = 0
                        // The method takes one int, the code of the encoded character, and its
                        // return value is read as a Long.
                        method = owner.getMethod(decodeName(7, zero, zero), Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(1115995825, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    // Method.invoke wraps anything the target throws in InvocationTargetException.
                    // Rethrowing the cause hands callers the target's own exception, while a
                    // throwable without a cause is rethrown as is.
                    throw e.cause ?: e
                }
                val position = cursor.index.toLong()
                val charKey = decodeKey
                val transformed: Long = try {
                    // The second method receives the first result, the character's position,
                    // decodeKey and the caller's key code, in that order.
                    val args = arrayOf<Any?>(mapped, position, charKey, key.code)
                    var method: Any? = ReflectionCache.cache.get(609854218)
                    if (method == null) {
                        val classId = 1563 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)
                        val classKey = (TextUtils.getTrimmedLength("") + 9505).toChar()
                        val actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val owner = ReflectionCache.loadClass(
                            classId,
                            classKey,
                            20 - (if (actionTimeout < 0L) -1 else if (actionTimeout == 0L) 0 else 1)
                        ) as Class<*>
                        val zero: Byte = 0
                        method = owner.getMethod(
                            decodeName(2, zero, zero),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(609854218, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The value is stored before the cursor call below runs, so slot and cursor.index
                // still agree here.
                values[slot] = transformed
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method: Any? = ReflectionCache.cache.get(2015911931)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            1759 - KeyEvent.normalizeMetaState(0),
                            Color.red(0).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 20
                        ) as Class<*>
                        val zero: Byte = 0
                        method = owner.getMethod(decodeName(0, zero, zero), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val done = decodeState + 117
                decodeStep = done % 128
            }
            // The second pass turns each Long into a char through toInt().toChar(), keeping only
            // its low 16 bits; for example, 65601 (0x10041) becomes code 65.
            val chars = CharArray(length)
            cursor.index = 0
            while (cursor.index < length) {
                chars[cursor.index] = values[cursor.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    // The first pass already fills this cache entry, so this lookup only runs if
                    // the entry is absent.
                    var method: Any? = ReflectionCache.cache.get(2015911931)
                    if (method == null) {
                        val complexValue = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            1759 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1),
                            Drawable.resolveOpacity(0, 0).toChar(),
                            19 - TextUtils.lastIndexOf("", '0')
                        ) as Class<*>
                        val zero: Byte = 0
                        method = owner.getMethod(decodeName(0, zero, zero), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(2015911931, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // out is a one-slot array that carries the result back; every caller reads out[0] as a
            // String.
            out[0] = String(chars)
        }

        // Builds a member name from the byte table; each byte maps to the char of its unsigned value
        private fun decodeName(seed: Short, start: Byte, half: Byte): String {
            // The name has half * 2 + 1 bytes, and the deltas are read from nameBytes starting at
            // start * 3 + 4.
            val last = half * 2
            // The first byte comes from the seed. Each later byte is the previous value plus the
            // next table entry, and toByte keeps only the low 8 bits of the running Int.
            var value = 119 - seed
            val table = nameBytes
            var position = start * 3 + 4
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                position++
                value += last
            }
            // Every call here passes half 0, so the loop returns after storing the first byte and
            // the table is never read. The seed alone decides each one-character name, so seeds 7,
            // 2 and 0 give three different names.
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                val delta = table!![position]
                position++
                value += delta
            }
        }

        /**
         * Called once from the companion init block, before the later companion fields are
         * initialized.
         */
        private fun initNameTable() {
            nameBytes = byteArrayOf()
            nameSeed = 56
        }
    }
}
