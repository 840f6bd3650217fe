/*
 * Wraps a communication channel as a secure session. Outgoing bytes pass through the session
 * executor under one session context before channel.write. Incoming bytes from channel.read pass
 * back through the executor before they are returned. Session state, public keys and closing are
 * likewise routed to the executor or to the channel. A companion object holds counters shared by
 * every instance, which each call advances modulo 128, plus helpers that rebuild strings and
 * resolve static methods by reflection, caching them in ReflectionCache.methodCache. The nested
 * key-pair class carries two byte arrays and has its own companion, whose checkEnvironment
 * inspects a Context and the runtime and returns a four-slot array.
 */
package com.assaabloy.mobilekeys.api.internal.apdu.connection

import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.securesession.SecureSessionException
import com.assaabloy.mobilekeys.api.securesession.SeosSecureSession
import com.assaabloy.mobilekeys.communication.CommunicationChannel
import com.assaabloy.seos.access.util.SeosException
import com.assaabloy.seos.session.SessionCache
import com.assaabloy.seos.session.SessionState2
import com.assaabloy.seos.session.StringDecoder
import com.assaabloy.seos.session.UniqueId
import com.assaabloy.seos.keyset.KeyBlock
import com.cipher.state.ByteCursor
import com.cipher.state.CharDecoder
import java.lang.reflect.Method

/**
 * The three constructor values are fixed for the life of the object and every operation uses the
 * same sessionContext with the same executor, so one instance speaks for exactly one session on
 * one channel.
 */
internal class ChannelSecureSession(
        private val sessionExecutor: SessionCache,
        private val sessionContext: UniqueId,
        private val channel: CommunicationChannel
): SeosSecureSession {

    /**
     * Hands data, wrapped in a SecondByteArrayHolder, to the executor for this session and writes
     * whatever comes back to the channel. No exception mapping happens here, so a failure from
     * execute or channel.write reaches the caller as thrown, unlike read.
     */
    override fun write(data: ByteArray) {
        val encryptedBytes = sessionExecutor.execute(sessionContext, StringDecoder.SecondByteArrayHolder(data))
        // The executor result is cast to ByteArray?, so a null result is passed on to
        // channel.write as null, while a result of any other type fails the cast.
        channel.write(encryptedBytes as ByteArray?)
        // seed and phase are companion fields shared by every instance, and each update keeps them
        // in 0..127 through % 128; for example, with seed 0, next is 15 and phase becomes 15.
        val next = seed + 15
        phase = next % 128
        if (next % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Waits up to timeout on the channel, then passes any received bytes through the executor as a
     * ByteArrayHolder; a null read yields null without touching the executor.
     */
    @Throws(SecureSessionException::class)
    override fun read(timeout: Long): ByteArray? {
        // With phase 1, entry is 68 and seed becomes 68.
        val entry = phase + 67
        seed = entry % 128
        entry % 2
        val result: ByteArray? = try {
            val received: ByteArray? = channel.read(timeout)
            if (received != null)
                sessionExecutor.execute(sessionContext, StringDecoder.ByteArrayHolder(received)) as ByteArray?
            else
                null
        } catch (exception: SeosException) {
            // Only the executor's own exception type is translated into SecureSessionException,
            // keeping just its message text; a failure from channel.read or a failed cast is not
            // caught here.
            throw SecureSessionException(exception.message)
        }
        // Both later updates start from the same phase value read once here, so the second
        // assignment to seed replaces the first: with phase 15, seed is set to 102 and then ends
        // as 56.
        val current = phase
        val next = current + 87
        seed = next % 128
        next % 2
        val last = current + 41
        seed = last % 128
        last % 2
        return result
    }

    /**
     * Asks the executor for the state of this session: INVALID ends in an Error, CLOSED gives
     * false and every other state gives true.
     */
    override fun isOpen(): Boolean {
        val entry = seed + 7
        phase = entry % 128
        if (entry % 2 == 0) {
            sessionExecutor.getState(sessionContext)
            throw NullPointerException()
        }
        // The state is read once, and that single value drives both the INVALID test and the
        // CLOSED test below.
        val state = sessionExecutor.getState(sessionContext)
        when (state) {
            SessionState2.INVALID -> {
                // For INVALID, the Error message is rebuilt by decodeString into a one-slot array
                // and interned, and the method throws instead of returning false.
                val length = TextUtils.indexOf("", "", 0) + 72
                val decoded = arrayOfNulls<Any>(1)
                decodeString("", length, decoded)
                val message = (decoded[0] as String).intern()
                throw Error(message)
            }
            else -> {
            }
        }
        // Any state other than CLOSED counts as open, so a state value added to SessionState2
        // later would report true here.
        if (state != SessionState2.CLOSED) {
            val next = seed + 109
            phase = next % 128
            val current = phase
            next % 2
            val last = current + 39
            seed = last % 128
            last % 2
            return true
        }
        // Only the CLOSED state reaches this point.
        val next = phase + 119
        seed = next % 128
        next % 2
        return false
    }

    /**
     * Requests a KeyBlock from the executor with a new PayloadHolder; a null result gives null,
     * otherwise two byte arrays are taken from the block and wrapped into a PublicKeyPairImpl.
     */
    override fun getPublicKeys(): SeosSecureSession.PublicKeyPair? {
        val keyBlock = sessionExecutor.execute(sessionContext, StringDecoder.PayloadHolder()) as KeyBlock?
        val keyPair: PublicKeyPairImpl?
        if (keyBlock != null) {
            // The two selectKey calls pass the same block and its identity hash but different
            // integer tags; the first result becomes the self key and the second the other key.
            // Each result is cast to a non-null ByteArray, so a null from selectKey ends in an
            // exception.
            val selfKey = KeyBlock.selectKey(arrayOf<Any?>(keyBlock), -997684349, 997684349, System.identityHashCode(keyBlock)) as ByteArray
            val otherKey = KeyBlock.selectKey(arrayOf<Any?>(keyBlock), 1928323507, -1928323506, System.identityHashCode(keyBlock)) as ByteArray
            keyPair = PublicKeyPairImpl(selfKey, otherKey)
            val next = seed + 105
            phase = next % 128
            next % 2
        } else {
            keyPair = null
        }
        return keyPair
    }

    /**
     * Goes through the static dispatch with this instance as the only argument; the channel is
     * closed there, and nothing in this path calls the executor.
     */
    override fun close() {
        dispatch(arrayOf<Any?>(this), -899810921, 899810921, System.identityHashCode(this))
    }

    companion object {

        /**
         * Byte table read by decodeName; init assigns it before any other companion field is set.
         */
        private var nameTable: ByteArray? = null
        private var nameTableKey: Int = 0
        /**
         * decodeSeed and decodePhase form a separate counter pair, updated only inside
         * decodeString and kept in 0..127 the same way as seed and phase.
         */
        private var decodeSeed: Int = 0
        private var decodePhase: Int = 0
        /**
         * seed and phase are shared by every ChannelSecureSession, and each public method sets one
         * from the other modulo 128. The nested PublicKeyPairImpl has its own fields with the same
         * names.
         */
        private var seed: Int = 0
        private var phase: Int = 0
        /**
         * Four key characters mixed into every round of decodeString: keyJ and keyB go into the
         * mixed terms, while keyH and keyE are passed to the reflective helper.
         */
        private var keyB: Char = '\u0000'
        private var keyE: Char = '\u0000'
        private var keyJ: Char = '\u0000'
        private var keyH: Char = '\u0000'

        /**
         * Runs once when the companion is first used. The name table is filled first, then the
         * counters start at 0 and 1 and the key characters get fixed values, all before
         * decodeString can be reached.
         */
        init {
            init()
            decodeSeed = 0
            decodePhase = 1
            seed = 0
            phase = 1
            keyB = '\u535f'
            keyE = '\u89d2'
            keyJ = '\u16ca'
            keyH = '\u49a9'
        }

        // Static entry point; the extra arguments do not change the routing, it always closes the channel.
        @JvmStatic
        fun dispatch(arguments: Array<Any?>, tagLow: Int, tagHigh: Int, identityHash: Int): Any? {
            // The extra arguments are never read. arguments[0] must hold a ChannelSecureSession or
            // null, because closeChannel casts it.
            return closeChannel(arguments)
        }

        /**
         * Casts arguments[0] back to a session and closes its channel. A null element fails at the
         * !! with a NullPointerException and an element of another type fails the cast; every
         * throwable leaves through rethrow unchanged.
         */
        private fun closeChannel(arguments: Array<Any?>): Any? {
            try {
                val session = arguments[0] as ChannelSecureSession?
                val next = phase + 35
                seed = next % 128
                // Both branches call channel.close before anything else happens, so the channel is
                // closed whatever the parity of next.
                if (next % 2 != 0) {
                    session!!.channel.close()
                    throw NullPointerException()
                }
                session!!.channel.close()
                return null
            } catch (thrown: Throwable) {
                throw rethrow(thrown)
            }
        }

        // Decodes the given characters pairwise in 16 rounds through reflectively resolved helpers.
        private fun decodeString(encoded: String?, offset: Int, result: Array<Any?>) {
            // Takes the characters of encoded two at a time and runs sixteen rounds on each pair.
            // It writes the pair back at the same positions and finally keeps only the first
            // offset characters in result[0]. encoded must have an even length, since each step
            // reads position and position + 1.
            try {
                val source: CharArray?
                if (encoded != null) {
                    // The counter update runs only for a non-null input; a null input reaches
                    // source!! below and ends in a NullPointerException.
                    val entry = decodeSeed + 125
                    decodePhase = entry % 128
                    entry % 2
                    source = encoded.toCharArray()
                    val next = decodePhase + 67
                    decodeSeed = next % 128
                    next % 2
                } else {
                    source = null
                }
                // cursor.position is the index of the current pair. After it is set to 0 this loop
                // never assigns it again, and only the reflective call at the end of each pair
                // receives the cursor.
                val cursor = ByteCursor()
                val decoded = CharArray(source!!.size)
                cursor.position = 0
                val block = CharArray(2)
                while (cursor.position < source.size) {
                    block[0] = source[cursor.position]
                    block[1] = source[cursor.position + 1]
                    // sum starts at 58224 and drops by 40503 after every round, so the rounds use
                    // 58224, 17721, -22782 and so on, and sum reaches -589824 after the sixteenth.
                    var sum = 58224
                    var step = 0
                    while (step < 16) {
                        val right = block[1]
                        val left = block[0]
                        // Each half-round combines the current left value with sum and with itself
                        // shifted left by 4 plus a key term. It hands that, the left value shifted
                        // right by 5, the other element of the pair and a second key to a static
                        // four-int method, and the Char result replaces the other element.
                        val mixed = (left.code + sum) xor
                                ((left.code shl 4) + (keyJ.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                        val shifted = left.code ushr 5
                        val key = keyH
                        val charValue = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = key.code
                            args[2] = shifted
                            args[1] = mixed
                            args[0] = right.code
                            // The helper is looked up once and kept in ReflectionCache.methodCache
                            // under 920174573, so later rounds and later calls reuse it. The class
                            // id and key passed to loadClass are computed from platform calls at
                            // run time.
                            var method: Any? = ReflectionCache.methodCache[920174573]
                            if (method == null) {
                                val classId = 532 - Drawable.resolveOpacity(0, 0)
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                method = (ReflectionCache.loadClass(classId,
                                        ((if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)
                                                + 50956).toChar(), ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 55) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[920174573] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            // Method.invoke wraps an exception thrown by the target in an
                            // InvocationTargetException, so rethrowing the cause surfaces the
                            // target's own exception. A failure without a cause, such as a lookup
                            // error, is rethrown as is.
                            throw failure.cause ?: failure
                        }
                        // The first half-round writes block[1], and the second half-round reads
                        // that new value, so the two halves must stay in this order.
                        block[1] = charValue
                        val leftNext = block[0]
                        val mixedNext = (charValue.code + sum) xor
                                ((charValue.code shl 4) + (keyB.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                        val shiftedNext = charValue.code ushr 5
                        val keyNext = keyE
                        val charValueNext = try {
                            val args = arrayOfNulls<Any>(4)
                            args[3] = keyNext.code
                            args[2] = shiftedNext
                            args[1] = mixedNext
                            args[0] = leftNext.code
                            // This uses the same cache key as the first half, so once the first
                            // half-round has run, this lookup finds the method already stored.
                            var method: Any? = ReflectionCache.methodCache[920174573]
                            if (method == null) {
                                method = (ReflectionCache.loadClass((ViewConfiguration.getEdgeSlop() shr 16) + 532,
                                        (50957 - TextUtils.indexOf("", "", 0, 0)).toChar(),
                                        55 - (ViewConfiguration.getKeyRepeatDelay() shr 16)) as Class<*>)
                                        .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[920174573] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        block[0] = charValueNext
                        // sum moves on only after both halves have replaced the pair, so each
                        // round uses one sum value for both halves.
                        sum -= 40503
                        step++
                    }
                    // The finished pair goes back to the positions it came from, so decoded keeps
                    // the input's length and the order of its pairs.
                    decoded[cursor.position] = block[0]
                    decoded[cursor.position + 1] = block[1]
                    try {
                        // The cursor is handed twice to a static two-Object method cached under
                        // 1041865314, whose name comes from decodeName. Nothing else in this loop
                        // changes cursor.position, so the loop ends only through what that call
                        // does to the cursor.
                        val args = arrayOf<Any?>(cursor, cursor)
                        var method: Any? = ReflectionCache.methodCache[1041865314]
                        if (method == null) {
                            val owner = ReflectionCache.loadClass((android.os.Process.myTid() shr 22) + 1838,
                                    (Color.rgb(0, 0, 0) + 16777216).toChar(), TextUtils.getCapsMode("", 0, 0) + 20) as Class<*>
                            val lengthByte: Byte = 0
                            val valueByte: Byte = lengthByte
                            // All three arguments to decodeName are zero, which yields a one-byte
                            // name and reads no table entry.
                            method = owner.getMethod(decodeName(lengthByte, valueByte, valueByte.toInt()),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[1041865314] = method
                        }
                        (method as Method).invoke(null, *args)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                }
                // Only the first offset characters are kept; offset must lie between 0 and the
                // input length, or the String constructor throws.
                result[0] = String(decoded, 0, offset)
            } catch (thrown: Throwable) {
                throw rethrow(thrown)
            }
        }

        /**
         * Builds a Latin-1 string of 1 - lengthByte * 3 bytes, so lengthByte must be zero or
         * negative. The first byte is valueByte * 3 + 65, and each later byte adds the next
         * nameTable entry, starting at index 4 - indexBase * 4, to the previous value. With
         * lengthByte 0 the loop returns after the first byte.
         */
        private fun decodeName(lengthByte: Byte, valueByte: Byte, indexBase: Int): String {
            var value = valueByte * 3 + 65
            val count = lengthByte * 3
            val table = nameTable
            var index = 3 - indexBase * 4
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            // Without a table the start value also moves by index. Every byte after the first
            // still reads the table, so a null table only works for one-byte results.
            if (table == null) {
                value += index
            }
            var position = 0
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                index++
                value = table!![index] + value
            }
        }

        /**
         * Called first from the companion init block, so nameTable is set before any string is
         * rebuilt.
         */
        private fun init() {
            nameTable = byteArrayOf()
            nameTableKey = 194
        }

        /**
         * Throws its argument and never returns. The RuntimeException return type only lets
         * callers write throw rethrow(...), so the caller still sees the original throwable.
         */
        private fun rethrow(thrown: Throwable): RuntimeException {
            throw thrown
        }
    }

    /**
     * Holds the two public-key byte arrays built by getPublicKeys, self first and other second. It
     * returns the same array references it was given, so a caller that changes a returned array
     * changes what later calls return.
     */
    class PublicKeyPairImpl(
            private val selfPublicKeyBytes: ByteArray,
            private val otherPublicKeyBytes: ByteArray
    ): SeosSecureSession.PublicKeyPair {

        /**
         * seed is read once into current and both phase updates come from it, so the later
         * assignment replaces the earlier one: with seed 0, phase is set to 51 and then to 39.
         */
        override fun selfPublicKey(): ByteArray {
            val current = seed
            val entry = current + 51
            phase = entry % 128
            entry % 2
            val key = this.selfPublicKeyBytes
            val next = current + 39
            phase = next % 128
            if (next % 2 == 0) {
                throw NullPointerException()
            }
            return key
        }

        /**
         * Returns the second array exactly as stored.
         */
        override fun otherPublicKey(): ByteArray {
            val entry = seed + 107
            phase = entry % 128
            if (entry % 2 == 0) {
                throw NullPointerException()
            }
            return this.otherPublicKeyBytes
        }

        companion object {

            /**
             * This companion keeps its own tables and counters, separate from the outer class's
             * fields with the same names.
             */
            private var nameTable: ByteArray? = null
            private var nameTableKey: Int = 0
            /**
             * Byte table read by decodeMethodName.
             */
            private var methodNameTable: ByteArray? = null
            private var methodNameTableKey: Int = 0
            private var decodeSeed: Int = 0
            private var decodePhase: Int = 0
            private var seed: Int = 0
            private var phase: Int = 0
            /**
             * longKey is the third argument to the per-character helper in decodeLongString, and
             * when xored with a fixed mask it is also the first argument to CharDecoder.expand.
             */
            private var longKey: Long = 0L

            /**
             * Order matters here: methodNameTable is set before the decode counters and nameTable
             * after them, both before decodeMethodName or decodeInto can run.
             */
            init {
                init1()
                decodeSeed = 0
                decodePhase = 1
                init0()
                seed = 0
                phase = 1
                longKey = -6050657657445865500L
            }

            /**
             * Expands the input through CharDecoder.expand, rewrites every character from index 4
             * on, and returns everything after the first four in result[0]. An expanded array of
             * 10 chars gives a 6-char string. Each rewrite passes the current char xored with the
             * char at index % 4, the index minus 4, and longKey to a static three-long method.
             */
            private fun decodeLongString(encoded: String?, offset: Int, result: Array<Any?>) {
                try {
                    var chars: CharArray? = null
                    if (encoded != null) {
                        val entry = decodeSeed + 121
                        decodePhase = entry % 128
                        entry % 2
                        chars = encoded.toCharArray()
                    }
                    val cursor = CharDecoder()
                    // When encoded is null, chars stays null and is passed to expand unchanged.
                    val decoded = CharDecoder.expand(longKey xor 0x22411083ea16432fL, chars, offset)
                    // Indices 0 to 3 are never rewritten; they only feed the index % 4 term and
                    // are left out of the result.
                    cursor.index = 4
                    val next = decodePhase + 67
                    decodeSeed = next % 128
                    next % 2
                    while (cursor.index < decoded.size) {
                        val step = decodePhase + 9
                        decodeSeed = step % 128
                        step % 2
                        // cursor.offset trails cursor.index by four and becomes the position
                        // argument.
                        cursor.offset = cursor.index - 4
                        val target = cursor.index
                        // At index 6, for example, mixed is decoded[6] xor decoded[2] and the
                        // position passed is 2.
                        val mixed = (decoded[cursor.index].code xor decoded[cursor.index % 4].code).toLong()
                        val position = cursor.offset.toLong()
                        val key = longKey
                        val charValue = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = key
                            args[1] = position
                            args[0] = mixed
                            // The helper is cached under 354739427 after the first lookup, so
                            // later characters and later calls skip loadClass and getMethod.
                            var method: Any? = ReflectionCache.methodCache[354739427]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 1639,
                                        (312 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(),
                                        15 - TextUtils.lastIndexOf("", '0', 0)) as Class<*>
                                val lengthByte: Byte = 0
                                val indexByte: Byte = lengthByte
                                // Both lookups in this loop ask decodeMethodName for a one-byte
                                // name and read no table entry; they differ only in valueBase,
                                // which shifts that byte by 3.
                                method = owner.getMethod(decodeMethodName(lengthByte, indexByte.toInt(), indexByte),
                                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                                ReflectionCache.methodCache[354739427] = method
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        decoded[target] = charValue
                        try {
                            // As in decodeString, this loop never moves cursor.index itself and
                            // relies on the cached two-Object method that receives the cursor.
                            val args = arrayOf<Any?>(cursor, cursor)
                            var method: Any? = ReflectionCache.methodCache[-1998916279]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(2263 - AndroidCharacter.getMirror('0').code,
                                        (-1 - TextUtils.indexOf("", '0', 0)).toChar(), Color.alpha(0) + 18) as Class<*>
                                val lengthByte: Byte = 0
                                val valueByte = (lengthByte + 1).toByte()
                                method = owner.getMethod(decodeMethodName(lengthByte, valueByte.toInt(), (valueByte - 1).toByte()),
                                        Any::class.java, Any::class.java)
                                ReflectionCache.methodCache[-1998916279] = method
                            }
                            (method as Method).invoke(null, *args)
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                    }
                    // decoded must hold at least four characters, or the count becomes negative
                    // and the String constructor throws.
                    result[0] = String(decoded, 4, decoded.size - 4)
                } catch (thrown: Throwable) {
                    throw rethrow(thrown)
                }
            }

            // Inspects the given context and the runtime; element 3 of the result receives the reflectively computed value.
            @JvmStatic
            fun checkEnvironment(context: Context?, value: Int, token: Int): Array<Any?> {
                // Every return is a four-slot array. Slot 0 holds value, slot 1 holds value or a
                // marked copy of it, and slot 2 is null. Slot 3 holds the int from a cached static
                // (token, 0 or 16, mixed) method. Slot 1 differs from slot 0 on exactly two paths,
                // by xor 1 after the bit test and by xor 0xa when the property check matches, and
                // only there is the middle argument 16.
                try {
                    // Without a context no check runs, and the result reports nothing, with slot 1
                    // equal to value.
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
                        val inverted = value.inv()
                        // mixed is a fixed function of value alone, built from masks and
                        // multipliers, so the same value always gives the same third argument.
                        val mixed = -1931600371 +
                                ((0xe8ad3748.toInt() or inverted).inv() or 0x1b6a471) * -602 +
                                ((value or 0xe8ad3748.toInt()).inv() or 0x1128031 or (0x17f6ecf7 or inverted).inv()) * -301 +
                                (inverted or 0x1b6a471).inv() * 301
                        val outcome = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = mixed
                            args[1] = 0
                            args[0] = token
                            // Every call of this (int, int, int) method shares cache key
                            // 783992738, so whichever path runs first loads it and the rest reuse
                            // it.
                            var method: Any? = ReflectionCache.methodCache[783992738]
                            if (method == null) {
                                val classId = 1937 - Color.argb(0, 0, 0, 0)
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                val owner = ReflectionCache.loadClass(classId,
                                        (1 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 20) as Class<*>
                                val zero: Byte = 0
                                val size = (zero + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                // decodeInto with size 2 and delta 0 produces a one-byte name.
                                decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[783992738] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        (result[3] as IntArray)[0] = outcome
                        return result
                    }
                    // A class and a no-argument method, both named through decodeLongString, are
                    // resolved and invoked on the context; the returned object is what the int
                    // field below is read from.
                    val reflected: Any? = try {
                        val classLength = 1 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                        val className = arrayOfNulls<Any>(1)
                        decodeLongString("", classLength, className)
                        val owner = Class.forName((className[0] as String).intern())
                        val methodLength = 1 - Color.green(0)
                        val methodName = arrayOfNulls<Any>(1)
                        decodeLongString("", methodLength, methodName)
                        owner.getMethod((methodName[0] as String).intern()).invoke(context)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    val fieldClassLength = -TextUtils.indexOf("", '0')
                    val fieldClassName = arrayOfNulls<Any>(1)
                    decodeLongString("", fieldClassLength, fieldClassName)
                    val fieldOwner = Class.forName((fieldClassName[0] as String).intern())
                    val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                    val fieldLength = 1 - (if (packedPositionForGroup < 0L) -1 else if (packedPositionForGroup == 0L) 0 else 1)
                    val fieldName = arrayOfNulls<Any>(1)
                    decodeLongString("", fieldLength, fieldName)
                    val result = arrayOfNulls<Any>(4)
                    // Only the bit with value 2 of the field is tested. When it is set, slot 1
                    // becomes value xor 1, the middle argument is 16, and the method returns right
                    // after this branch.
                    if ((fieldOwner.getField((fieldName[0] as String).intern()).getInt(reflected) and 2) != 0) {
                        val next = phase + 35
                        seed = next % 128
                        next % 2
                        val first = IntArray(1)
                        result[0] = first
                        val second = IntArray(1)
                        result[1] = second
                        result[3] = IntArray(1)
                        first[0] = value
                        second[0] = value xor 1
                        result[2] = null
                        val inverted = value.inv()
                        val mixed = -1601679496 +
                                ((0xf40ad579.toInt() or inverted).inv() or 0xf2ebbd5d.toInt() or (0xbf52a86 or value).inv()) * -564 +
                                (0xfbffbfdf.toInt() or value).inv() * 1128 +
                                ((inverted or 0xf2ebbd5d.toInt()).inv() or 0xf00a9559.toInt()) * 564
                        val outcome = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = mixed
                            args[1] = 16
                            args[0] = token
                            var method: Any? = ReflectionCache.methodCache[783992738]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(1937 - ExpandableListView.getPackedPositionType(0L),
                                        (Color.rgb(0, 0, 0) + 16777216).toChar(), TextUtils.indexOf("", "", 0) + 20) as Class<*>
                                val zero: Byte = 0
                                val size = (zero + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[783992738] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        (result[3] as IntArray)[0] = outcome
                    } else {
                        // With the bit clear, slot 1 stays equal to value and the later checks
                        // still run.
                        val first = IntArray(1)
                        result[0] = first
                        val second = IntArray(1)
                        result[1] = second
                        result[3] = IntArray(1)
                        first[0] = value
                        second[0] = value
                        result[2] = null
                        val inverted = value.inv()
                        val masked = (0xf95b97ff.toInt() or value).inv()
                        val mixed = -614033076 +
                                ((0xeead7ce9.toInt() or inverted).inv() or 0x10400104 or masked) * -713 +
                                masked * 1426 +
                                (inverted or 0xf84915ed.toInt()).inv() * 713
                        val outcome = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = mixed
                            args[1] = 0
                            args[0] = token
                            var method: Any? = ReflectionCache.methodCache[783992738]
                            if (method == null) {
                                val owner = ReflectionCache.loadClass(1937 - Color.red(0),
                                        (-1 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(),
                                        20 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>
                                val zero: Byte = 0
                                val size = (zero + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                                method = owner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[783992738] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        (result[3] as IntArray)[0] = outcome
                    }
                    // value xor 1 never equals value, so this test holds only after the bit branch
                    // above, and the remaining checks are then skipped.
                    if ((result[1] as IntArray)[0] != value) {
                        val next = phase + 7
                        seed = next % 128
                        if (next % 2 != 0) {
                            55 / 0
                        }
                        return result
                    }
                    // A no-argument static method, cached under -2047097159, supplies a set. The
                    // code asks whether the set contains the value of one static field and, if
                    // not, the value of a second static field.
                    val values: Set<Any?>? = try {
                        var method: Any? = ReflectionCache.methodCache[-2047097159]
                        if (method == null) {
                            val classId = 1453 - TextUtils.indexOf("", "")
                            val uptimeMillis = SystemClock.uptimeMillis()
                            val owner = ReflectionCache.loadClass(classId,
                                    ((if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1) + 64573).toChar(),
                                    18 - KeyEvent.getDeadChar(0, 0)) as Class<*>
                            val zero: Byte = 0
                            val size = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                            method = owner.getMethod(name[0] as String)
                            ReflectionCache.methodCache[-2047097159] = method
                        }
                        @Suppress("UNCHECKED_CAST")
                        ((method as Method).invoke(null) as Set<Any?>?)
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    val owner = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 1454,
                            (KeyEvent.normalizeMetaState(0) + 64574).toChar(), KeyEvent.normalizeMetaState(0) + 18) as Class<*>
                    val zero: Byte = 0
                    val one = (zero + 1).toByte()
                    val listedName = arrayOfNulls<Any>(1)
                    decodeInto(zero.toInt(), one, (one - 1).toByte(), listedName)
                    // values!! turns a null set into a NullPointerException, which leaves through
                    // rethrow.
                    var listed = values!!.contains(owner.getField(listedName[0] as String).get(null))
                    if (!listed) {
                        val next = seed + 25
                        phase = next % 128
                        next % 2
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val classId = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 1453
                        val classKey = (64574 - TextUtils.indexOf("", "")).toChar()
                        val minVolume = AudioTrack.getMinVolume()
                        val otherOwner = ReflectionCache.loadClass(classId, classKey,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 18) as Class<*>
                        val size: Byte = zero
                        val otherName = arrayOfNulls<Any>(1)
                        decodeInto(zero.toInt(), size, size, otherName)
                        listed = values.contains(otherOwner.getField(otherName[0] as String).get(null))
                    }
                    // A set match ends the method early only on API level 30, with slot 1 still
                    // equal to value; on other levels the property check below runs as usual.
                    if (listed) {
                        if (Build.VERSION.SDK_INT == 30) {
                            val next = phase + 55
                            seed = next % 128
                            next % 2
                            val sdkResult = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            sdkResult[0] = first
                            val second = IntArray(1)
                            sdkResult[1] = second
                            sdkResult[3] = IntArray(1)
                            first[0] = value
                            second[0] = value
                            sdkResult[2] = null
                            val inverted = value.inv()
                            val mixed = ((0x2ff6bdd9 or inverted).inv() or (0xf7c967a7.toInt() or value).inv()) * 988 + 797241604 +
                                    ((value or 0xeb6b858).inv() or 0x21400581 or (inverted or 0xf7c967a7.toInt()).inv()) * 988
                            val outcome = try {
                                val args = arrayOfNulls<Any>(3)
                                args[2] = mixed
                                args[1] = 0
                                args[0] = token
                                var method: Any? = ReflectionCache.methodCache[783992738]
                                if (method == null) {
                                    val methodOwner = ReflectionCache.loadClass((ViewConfiguration.getScrollBarSize() shr 8) + 1937,
                                            (ViewConfiguration.getScrollBarSize() shr 8).toChar(),
                                            20 - View.combineMeasuredStates(0, 0)) as Class<*>
                                    val size = (zero + 2).toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                                    method = methodOwner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache[783992738] = method
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (failure: Throwable) {
                                throw failure.cause ?: failure
                            }
                            (sdkResult[3] as IntArray)[0] = outcome
                            return sdkResult
                        }
                    }
                    // Any Exception while probing counts as no match.
                    val matches: Boolean = try {
                        // Up to API level 33, a String-keyed static method is called and its
                        // result is compared with an expected string. Above 33, a String-keyed
                        // static method returning a long feeds a numeric test, and the parity of
                        // the counter picks one of two formulas. Only Exception is caught here, so
                        // an Error still propagates.
                        if (Build.VERSION.SDK_INT <= 33) {
                            val keyLength = 1 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            val keyName = arrayOfNulls<Any>(1)
                            decodeLongString("", keyLength, keyName)
                            val key = (keyName[0] as String).intern()
                            val property: Any? = try {
                                val args = arrayOf<Any?>(key)
                                var method: Any? = ReflectionCache.methodCache[-419430506]
                                if (method == null) {
                                    val methodOwner = ReflectionCache.loadClass((ViewConfiguration.getJumpTapTimeout() shr 16)
                                            + 2095, (51303 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(),
                                            20 - (ViewConfiguration.getEdgeSlop() shr 16)) as Class<*>
                                    val size = nameTable!!.size.toByte()
                                    val name = arrayOfNulls<Any>(1)
                                    decodeInto(zero.toInt(), size, (size - 4).toByte(), name)
                                    method = methodOwner.getMethod(name[0] as String, String::class.java)
                                    ReflectionCache.methodCache[-419430506] = method
                                }
                                (method as Method).invoke(null, *args)
                            } catch (failure: Throwable) {
                                throw failure.cause ?: failure
                            }
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            val expectedLength = if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1
                            val expectedName = arrayOfNulls<Any>(1)
                            decodeLongString("", expectedLength, expectedName)
                            // == on Any? calls equals, and the expected string is never null, so a
                            // null or non-String result never matches.
                            property == (expectedName[0] as String).intern()
                        } else {
                            val next = phase + 51
                            seed = next % 128
                            if (next % 2 != 0) {
                                val keyLength = 1 shr (ViewConfiguration.getScrollDefaultDelay() / 77)
                                val keyName = arrayOfNulls<Any>(1)
                                decodeLongString("", keyLength, keyName)
                                val key = (keyName[0] as String).intern()
                                val longValue = try {
                                    val args = arrayOf<Any?>(key)
                                    var method: Any? = ReflectionCache.methodCache[-1034668494]
                                    if (method == null) {
                                        val classId = (android.os.Process.myTid() shr 22) + 1508
                                        val complexToFloat = TypedValue.complexToFloat(0)
                                        val scrollFriction = ViewConfiguration.getScrollFriction()
                                        val methodOwner = ReflectionCache.loadClass(classId,
                                                (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                                                19 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)) as Class<*>
                                        val size: Byte = zero
                                        val name = arrayOfNulls<Any>(1)
                                        decodeInto(zero.toInt(), size, size, name)
                                        method = methodOwner.getMethod(name[0] as String, String::class.java)
                                        ReflectionCache.methodCache[-1034668494] = method
                                    }
                                    (method as Method).invoke(null, *args) as Long
                                } catch (failure: Throwable) {
                                    throw failure.cause ?: failure
                                }
                                val constant = -479799579L
                                val mask = -1L
                                val invertedConstant = constant xor mask
                                val combined = invertedConstant or longValue
                                val factor = -754L
                                val wide = value.toLong()
                                val invertedWide = wide xor mask
                                // mixed depends only on the fetched long and on value, through
                                // fixed constants and multipliers.
                                val mixed = 755 * constant + -753 * longValue +
                                        ((combined xor mask) or ((invertedConstant or wide) xor mask) or ((longValue or wide) xor mask)) * factor +
                                        (((combined or wide) xor mask) or ((longValue or (constant or invertedWide)) xor mask)) * factor +
                                        754 * (invertedConstant or invertedWide) + -1302410683
                                val invertedValue = value.inv()
                                val masked = (0x76c2e87c or invertedValue).inv()
                                // Shifting a Long left by 52 leaves its low 32 bits zero, so
                                // (mixed shl 52).toInt() is 0 and check is just the low half of
                                // mixed masked by a term derived from value. A match needs that to
                                // equal exactly 1.
                                val check = ((mixed shl 52).toInt() and (2079529962 +
                                        ((0xdee76d2e.toInt() or invertedValue).inv() or 0x20008050) * -1188 +
                                        (0x20008050 or (0x211892d1 or value).inv() or masked) * 594 +
                                        ((0x211892d1 or invertedValue).inv() or 0x88250502.toInt() or masked) * 594)) or
                                        (mixed.toInt() and ((0xfd0aa5c4.toInt() or value).inv() * 420 - 346144887 +
                                                ((invertedValue or 0xfd0aa5c4.toInt()).inv() or 0xad0a0480.toInt()) * 420))
                                check == 1
                            } else {
                                val keyLength = (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1
                                val keyName = arrayOfNulls<Any>(1)
                                decodeLongString("", keyLength, keyName)
                                val key = (keyName[0] as String).intern()
                                val longValue = try {
                                    val args = arrayOf<Any?>(key)
                                    var method: Any? = ReflectionCache.methodCache[-1034668494]
                                    if (method == null) {
                                        val classId = (ViewConfiguration.getFadingEdgeLength() shr 16) + 1508
                                        val length = PointF.length(0.0f, 0.0f)
                                        val methodOwner = ReflectionCache.loadClass(classId,
                                                (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                                                (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 18) as Class<*>
                                        val size: Byte = zero
                                        val name = arrayOfNulls<Any>(1)
                                        decodeInto(zero.toInt(), size, size, name)
                                        method = methodOwner.getMethod(name[0] as String, String::class.java)
                                        ReflectionCache.methodCache[-1034668494] = method
                                    }
                                    (method as Method).invoke(null, *args) as Long
                                } catch (failure: Throwable) {
                                    throw failure.cause ?: failure
                                }
                                val constant = 314323621L
                                val mask = -1L
                                val invertedConstant = constant xor mask
                                val invertedLong = longValue xor mask
                                val factor = 69L
                                val wide = value.toLong()
                                val mixed = 70 * constant + -68 * longValue +
                                        (((invertedConstant or invertedLong or wide) xor mask) or ((constant or longValue or wide) xor mask)) * factor +
                                        -69 * (((invertedConstant or longValue) xor mask) or ((invertedConstant or wide) xor mask) or ((longValue or wide) xor mask)) +
                                        ((invertedLong or constant) xor mask) * factor + -2096533883
                                val invertedValue = value.inv()
                                // Here the high half of mixed (shr 32) and its low half are each
                                // masked by a term derived from value and then combined with or. A
                                // match needs the result to be exactly 1.
                                val check = ((mixed shr 32).toInt() and (-1882310878 +
                                        ((0xf575fd7a.toInt() or value).inv() or 0x60345830) * -756 +
                                        (0xf575fd7a.toInt() or invertedValue) * 756)) or
                                        (mixed.toInt() and (-925781183 +
                                                ((0xa5bd5fff.toInt() or value).inv() or 0x4984a56) * -756 +
                                                (invertedValue or 0xa5bd5fff.toInt()) * 756))
                                check == 1
                            }
                        }
                    } catch (exception: Exception) {
                        false
                    }
                    // A match marks slot 1 with value xor 0xa and passes 16 as the middle
                    // argument, the same pattern as the bit test but with a different xor.
                    if (matches) {
                        val next = seed + 37
                        phase = next % 128
                        next % 2
                        val matchResult = arrayOfNulls<Any>(4)
                        val first = IntArray(1)
                        matchResult[0] = first
                        val second = IntArray(1)
                        matchResult[1] = second
                        matchResult[3] = IntArray(1)
                        first[0] = value
                        second[0] = value xor 0xa
                        matchResult[2] = null
                        val mixed = 63122944 +
                                ((0x15ecd2a9 or value).inv() or 0x1108c029) * -502 +
                                (value.inv() or 0x3ffefffb).inv() * -502 +
                                (0x15ecd2a9 or (value or 0xd109c02d.toInt()).inv()) * 502
                        val outcome = try {
                            val args = arrayOfNulls<Any>(3)
                            args[2] = mixed
                            args[1] = 16
                            args[0] = token
                            var method: Any? = ReflectionCache.methodCache[783992738]
                            if (method == null) {
                                val methodOwner = ReflectionCache.loadClass((ViewConfiguration.getMaximumFlingVelocity() shr 16) + 1937,
                                        (ViewConfiguration.getScrollBarSize() shr 8).toChar(), Color.argb(0, 0, 0, 0) + 20) as Class<*>
                                val size = (zero + 2).toByte()
                                val name = arrayOfNulls<Any>(1)
                                decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                                method = methodOwner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[783992738] = method
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (failure: Throwable) {
                            throw failure.cause ?: failure
                        }
                        (matchResult[3] as IntArray)[0] = outcome
                        return matchResult
                    }
                    // No check found anything, so slots 0 and 1 both hold value and the middle
                    // argument is 0.
                    val plainResult = arrayOfNulls<Any>(4)
                    val first = IntArray(1)
                    plainResult[0] = first
                    val second = IntArray(1)
                    plainResult[1] = second
                    plainResult[3] = IntArray(1)
                    first[0] = value
                    second[0] = value
                    plainResult[2] = null
                    val inverted = value.inv()
                    val mixed = -535082200 +
                            (0x26654414 or inverted) * -192 +
                            ((0x2665e6f4 or inverted).inv() or 0x190a1009) * -384 +
                            ((value or 0xffff5d1f.toInt()).inv() or ((inverted or 0x3f6ff6fd).inv() or (0xe6f5eff6.toInt() or value).inv())) * 192
                    val outcome = try {
                        val args = arrayOfNulls<Any>(3)
                        args[2] = mixed
                        args[1] = 0
                        args[0] = token
                        var method: Any? = ReflectionCache.methodCache[783992738]
                        if (method == null) {
                            val methodOwner = ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0, 0) + 1938,
                                    (android.os.Process.getGidForName("") + 1).toChar(),
                                    20 - (KeyEvent.getMaxKeyCode() shr 16)) as Class<*>
                            val size = (zero + 2).toByte()
                            val name = arrayOfNulls<Any>(1)
                            decodeInto(zero.toInt(), size, (size - 2).toByte(), name)
                            method = methodOwner.getMethod(name[0] as String, Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[783992738] = method
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (failure: Throwable) {
                        throw failure.cause ?: failure
                    }
                    (plainResult[3] as IntArray)[0] = outcome
                    return plainResult
                } catch (thrown: Throwable) {
                    throw rethrow(thrown)
                }
            }

            /**
             * Builds a Latin-1 string of lengthByte * 2 + 1 bytes. The first byte is 72 -
             * valueBase * 3, and each later byte adds the next methodNameTable entry, starting at
             * index 4 - indexByte * 4. With lengthByte 0 the result is one byte and no entry is
             * read.
             */
            private fun decodeMethodName(lengthByte: Byte, valueBase: Int, indexByte: Byte): String {
                val table = methodNameTable
                var value = 72 - valueBase * 3
                val last = lengthByte * 2
                var index = 4 - indexByte * 4
                val bytes = ByteArray(last + 1)
                // Without a table the first byte is last + index and index skips one entry; every
                // byte after the first still reads the table.
                if (table == null) {
                    value = last + index
                    index++
                }
                var position = 0
                while (true) {
                    bytes[position] = value.toByte()
                    val following = position + 1
                    if (position == last) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    val step = table!![index]
                    index++
                    position = following
                    value = step + value
                }
            }

            /**
             * Writes a Latin-1 string of delta * 2 + 1 bytes into result[0], so delta must be zero
             * or more. The first byte is 101 - size, and each later byte subtracts the next
             * nameTable entry, starting at index offset * 3 + 4. A call with delta 0 gets one byte
             * and reads no entry.
             */
            private fun decodeInto(offset: Int, size: Byte, delta: Byte, result: Array<Any?>) {
                val last = delta * 2
                var value = 101 - size
                val table = nameTable
                var index = offset * 3 + 4
                val bytes = ByteArray(last + 1)
                // Without a table the first byte becomes the starting index minus last.
                if (table == null) {
                    val previous = index
                    index++
                    value = previous + -last
                }
                var position = 0
                while (true) {
                    bytes[position] = value.toByte()
                    if (position == last) {
                        result[0] = String(bytes, Charsets.ISO_8859_1)
                        return
                    }
                    position++
                    val step = table!![index]
                    index++
                    value += -step
                }
            }

            /**
             * Fills nameTable for decodeInto; the companion init runs this after the decode
             * counters are set.
             */
            private fun init0() {
                nameTable = byteArrayOf()
                nameTableKey = 198
            }

            /**
             * Fills methodNameTable for decodeMethodName; the companion init runs this before
             * anything else.
             */
            private fun init1() {
                methodNameTable = byteArrayOf()
                methodNameTableKey = 228
            }

            /**
             * Throws its argument and never returns, so the original throwable reaches the caller;
             * the return type only allows the throw rethrow(...) form.
             */
            private fun rethrow(thrown: Throwable): RuntimeException {
                throw thrown
            }
        }
    }
}
