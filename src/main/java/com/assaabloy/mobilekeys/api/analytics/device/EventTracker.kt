/*
 * Builds analytics events and hands them to a SessionHandler for submission. Each event merges
 * caller properties, the session id, stored properties and device info. It adds a duration when
 * markStart recorded a start for that event name, then wraps the result in an envelope with a
 * fresh id, the client id and version, and a formatted time. The in-memory timestamps and
 * properties are loaded from the store once, in init, and each mutator updates both the store and
 * the in-memory copy. The companion helpers rebuild the envelope's key strings through round-based
 * transforms whose step functions are looked up by reflection and cached in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource
import com.assaabloy.mobilekeys.api.analytics.ConfigHolder
import com.assaabloy.mobilekeys.api.analytics.internal.auth.EmptyAuthorizer
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig
import com.assaabloy.mobilekeys.api.analytics.probe.AvailabilityCheck
import com.assaabloy.mobilekeys.api.analytics.core.probe.DeviceProbe
import com.assaabloy.mobilekeys.api.analytics.store.EventRecord
import com.assaabloy.mobilekeys.api.analytics.store.ReflectiveServiceFactory
import com.assaabloy.mobilekeys.api.analytics.core.time.TimeFormatter
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.strings.cipher.BlockCipher
import com.strings.cipher.ByteCursor
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.UUID

/**
 * Holds one tracker's state. Construction reads the stored counters, properties and id once, so
 * later calls work only on the in-memory copies plus writes to the store.
 */
class EventTracker constructor(context: Context, config: ConfigHolder) {

    /**
     * Kotlin runs initializers and init blocks in declaration order, so this must stay above init,
     * which calls createEventStore and createHandler on it.
     */
    private val sessionHelper: ReflectiveServiceFactory = ReflectiveServiceFactory(context, config)
    /**
     * Receives finished events through submitEvent, and also handles flush, runWithCallback and
     * enqueueCallback.
     */
    private val sink: SessionHandler
    /**
     * Persistent side of the tracker. Every change to properties or start marks is written here as
     * well as to the in-memory fields.
     */
    private val store: EventRecord
    /**
     * Start marks keyed by event name, in wall-clock milliseconds. trackEvent removes an entry
     * once it has used it, so each mark yields at most one duration.
     */
    private val timestamps: MutableMap<String, Long>
    /**
     * Properties copied into every tracked event, overwriting caller-supplied values that share a
     * key.
     */
    private val properties: JSONObject
    private val config: ConfigHolder
    /**
     * Adds device details to each event's property object via populateJson.
     */
    private val uploader: DeviceInfoCollector
    /**
     * Read once from the store, then written into every event's properties.
     */
    private val sessionId: String


    /**
     * Order matters: the event store is created before the handler, and timestamps, properties and
     * sessionId can only be read after the handler exists.
     */
    init {
        this.config = config
        val analyticsConfig = AnalyticsConfig.getInstance(context)
        val eventStore = sessionHelper.createEventStore()
        val availabilityCheck: AvailabilityCheck = DeviceProbe(context)
        // The second null check only re-assigns null when the value is already null, so authorizer
        // stays whatever the config returned.
        var authorizer: AuthorizationSource? = config.getAuthorizationSource()
        if (config.getAuthorizationSource() == null) {
            authorizer = null
        }
        // When the config gives no authorization source, an EmptyAuthorizer is passed, so
        // SessionHandler always receives a non-null authorizer.
        sink = SessionHandler(config, analyticsConfig, eventStore, availabilityCheck, authorizer ?: EmptyAuthorizer())
        store = sessionHelper.createHandler()
        timestamps = store.getCounters()
        properties = store.toJson()
        uploader = DeviceInfoCollector(context)
        sessionId = store.getId()
    }

    /**
     * Removes the key from both the store and the in-memory copy, so events tracked afterwards no
     * longer carry it.
     */
    fun removeProperty(key: String) {
        val state = stateA + 121
        stateB = state % 128
        store.removeProperty(key)
        properties.remove(key)
        if (state % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Delegates to the sink. The stateA and stateB updates do not change what is flushed.
     */
    fun flush() {
        stateA = (stateB + 41) % 128
        sink.flush()
        stateB = (stateA + 39) % 128
    }

    /**
     * Passes the callback straight to the sink.
     */
    fun runWithCallback(callback: () -> Unit) {
        val state = stateA + 117
        stateB = state % 128
        sink.runWithCallback(callback)
        if (state % 2 == 0) {
            throw ArithmeticException("/ by zero")
        }
    }

    /**
     * Packs this tracker and the callback into an array. dispatch ignores its three int arguments,
     * and handleCallback unpacks index 0 as the tracker and index 1 as the callback, ending at
     * sink.enqueueCallback.
     */
    fun enqueueCallback(callback: () -> Unit) {
        dispatch(arrayOf(this, callback), -721271701, 721271701, System.identityHashCode(this))
    }

    fun addProperties(properties: Map<String, Any>) {
        store.setJson(JSONObject(properties))

        for ((key, value) in properties) {
            stateA = (stateB + 125) % 128
            this@EventTracker.properties.put(key, value)
            stateA = (stateB + 119) % 128
        }

    }

    /**
     * Calling this again for the same name overwrites the earlier mark, so a later duration is
     * measured from the most recent call.
     */
    fun markStart(name: String) {
        stateA = (stateB + 19) % 128
        val timestamp = System.currentTimeMillis()
        timestamps[name] = timestamp
        store.putTimestamp(name, timestamp)
        stateB = (stateA + 93) % 128
    }

    /**
     * Property precedence follows put order. Caller values come first, the session id then
     * overwrites its key, and stored properties overwrite any matching key. populateJson runs
     * last.
     */
    fun trackEvent(event: String, properties: Map<String, Any>?) {
        // A null map is treated as no caller properties.
        val eventProperties = if (properties != null) JSONObject(properties) else JSONObject()
        val sessionKey = arrayOfNulls<Any>(1)
        // decodeChars writes its result into slot 0 of the one-element array. The length argument
        // decides how many decoded chars are kept.
        decodeChars("\u7689\ucbde\u6857\u77ab\ud123\u9f7e\u8677\u59d8\u6d93\uf679\ude99\uaeda", ExpandableListView.getPackedPositionType(0L) + 12, sessionKey)
        eventProperties.put((sessionKey[0] as String).intern(), sessionId)
        val timestamp = System.currentTimeMillis()

        // Iterates over the keys of the shared properties object. Each value is copied by
        // reference into this event.
        val entries = this@EventTracker.properties.keys()
        stateA = (stateB + 21) % 128
        while (entries.hasNext()) {
            val state = stateA + 61
            stateB = state % 128
            val key: String = entries.next()
            eventProperties.put(key, this@EventTracker.properties.get(key))
            if (state % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
        }

        uploader.populateJson(eventProperties)
        // Only events that had a markStart get a duration. A second trackEvent with the same name
        // gets none, because the mark is removed below.
        val timeOfBeginMeasurement: Long? = timestamps[event]
        if (timeOfBeginMeasurement != null) {
            stateB = (stateA + 95) % 128
            val durationKey = arrayOfNulls<Any>(1)
            decodeChars("\u7689\ucbde\uc0a1\u660b\u2e0a\u02a2\u5526\ufff9\u62df\uff26", 9 - TextUtils.getCapsMode("", 0, 0), durationKey)
            // Duration in seconds as a double. Example: a mark at 1,000,000 ms and an event at
            // 1,002,500 ms give 1002.5 - 1000.0 = 2.5.
            eventProperties.put(
                    (durationKey[0] as String).intern(),
                    (timestamp / 1000.0) - (timeOfBeginMeasurement / 1000.0)
            )
            timestamps.remove(event)
            // After the in-memory mark is dropped, the event name is passed to store.setSessionId.
            store.setSessionId(event)
        }

        // A new random UUID for each event. It is used both inside the envelope and as
        // submitEvent's id argument, so the two always match.
        val eventId = UUID.randomUUID().toString()
        // The envelope holds the event name, the id, two fixed key/value pairs, client id, client
        // version, the time and the merged properties. Its key names come from the decode helpers.
        val jsonObject = JSONObject()
        val eventKey = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(-1652478866, -1501188402), Color.blue(0) + 4, eventKey)
        jsonObject.put((eventKey[0] as String).intern(), event)
        val idKey = arrayOfNulls<Any>(1)
        decodeChars("\ude99\uaeda", (ViewConfiguration.getScrollDefaultDelay() shr 16) + 2, idKey)
        jsonObject.put((idKey[0] as String).intern(), eventId)
        val constantKey = arrayOfNulls<Any>(1)
        decodeChars("\u4a18\ufe25\u09a5\ub350\u6d93\uf679\ud8e3\ub570\u2236\u4481\u828e\u7a66\u8f08\uda1c\u626a\uea96", 15 - Color.green(0), constantKey)
        val constantName = (constantKey[0] as String).intern()
        val constantValue = arrayOfNulls<Any>(1)
        decodeChars("\udea0\uc89a\u0a31\u2bdb\u3de6\udde7\uc175\ua653\ua6d6\ucb92\u7010\u8129\ue198\u1b19\udf50\u9788", 16 - (ViewConfiguration.getMaximumDrawingCacheSize() shr 24), constantValue)
        jsonObject.put(constantName, (constantValue[0] as String).intern())
        val clientIdKey = arrayOfNulls<Any>(1)
        decodeChars("\ud56c\u9c47\u2e41\ufaa5\u1881\u571b\u2e0a\u02a2\u5526\ufff9\u62df\uff26", 11 - View.getDefaultSize(0, 0), clientIdKey)
        jsonObject.put((clientIdKey[0] as String).intern(), config.getClientId())
        val clientVersionKey = arrayOfNulls<Any>(1)
        decodeChars("\ud56c\u9c47\u88a9\u36bd\u7fd1\u2431", 6 - TextUtils.getOffsetAfter("", 0), clientVersionKey)
        jsonObject.put((clientVersionKey[0] as String).intern(), config.getClientVersion())
        // Only the sign of this reading is used, and only to compute the length passed to
        // decodeChars below.
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val extraKey = arrayOfNulls<Any>(1)
        decodeChars("\u4a18\ufe25\u09a5\ub350\u6d93\uf679\u21dd\u5754\udcd2\u0fa8\u2a48\ua90b", 12 - (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1), extraKey)
        val extraName = (extraKey[0] as String).intern()
        val extraValue = arrayOfNulls<Any>(1)
        decodeBlocks(intArrayOf(-1652544015, -1499485114, -1650971308, -1501123129, -1647563459, -1500336902), 9 - (ViewConfiguration.getJumpTapTimeout() shr 16), extraValue)
        jsonObject.put(extraName, (extraValue[0] as String).intern())
        val timeKey = arrayOfNulls<Any>(1)
        decodeChars("\ud123\u9f7e\u2236\u4481", ImageFormat.getBitsPerPixel(0) + 5, timeKey)
        // Uses the same timestamp as the duration calculation, so the time and the duration agree.
        jsonObject.put((timeKey[0] as String).intern(), TimeFormatter.format(timestamp))
        val propertiesKey = arrayOfNulls<Any>(1)
        decodeChars("\uf0b1\ub62f\u5870\uf96a", (android.os.Process.myPid() shr 22) + 4, propertiesKey)
        jsonObject.put((propertiesKey[0] as String).intern(), eventProperties)
        // Hands the completed envelope to the sink under the same id stored inside it.
        sink.submitEvent(eventId, jsonObject)
    }

    companion object {
        private var keyBytes: ByteArray = ByteArray(0)
        private const val keyOffset: Int = 194

        // Obfuscation counters that steer the control flow of the methods in this class.
        private var seqA: Int = 0
        private var seqB: Int = 1
        private var stateA: Int = 0
        private var stateB: Int = 1
        /**
         * The four chars feed decodeChars. keyL and keyF pass through an XOR with a 64-bit
         * constant before mixing; keyM and keyJ go to the reflective step unchanged.
         */
        private var keyF: Char = '\u894f'
        private var keyJ: Char = '\u773e'
        private var keyL: Char = '\u1a13'
        private var keyM: Char = '\u768d'
        /**
         * Eighteen entries, each mapped through a cached reflective int function in decodeBlocks.
         * Subkeys 0 to 15 drive the rounds, and 16 and 17 are XORed in after the last round.
         */
        private var keyInts: IntArray = intArrayOf(841522663, 1965949120, -681415123, -202352663, -252811150, -1021326765, -514603044, -1309946541, -105873637, -1970196128, -482825646, 1363549472, 598853424, 1038786176, -911542480, -1224023647, 694270046, -1289780716)

        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            return handleCallback(args)
        }

        /**
         * Expects args[0] to be an EventTracker and args[1] a no-argument function. Any other
         * contents fail the casts with a ClassCastException.
         */
        private fun handleCallback(args: Array<Any?>): Any? {
            val tracker = args[0] as EventTracker
            @Suppress("UNCHECKED_CAST")
            val callback = args[1] as () -> Unit
            val state = stateB + 115
            stateA = state % 128
            tracker.sink.enqueueCallback(callback)
            if (state % 2 != 0) {
                throw NullPointerException()
            }
            return null
        }

        // Decodes a string stored as character pairs; each pair runs 16 rounds through cached reflective helpers.
        private fun decodeChars(encoded: String?, length: Int, out: Array<Any?>) {
            seqB = (seqA + 9) % 128
            // A null input reaches source!! and throws a NullPointerException.
            val source = encoded?.toCharArray()
            val cursor = ByteCursor()
            // The input is read in pairs, so an odd-length input would index past the end at
            // source[position + 1].
            val result = CharArray(source!!.size)
            cursor.position = 0
            val pair = CharArray(2)
            // The loop advances only through the reflective call at the bottom, which is given the
            // cursor. The position field is never incremented directly here.
            while (cursor.position < source.size) {
                pair[0] = source[cursor.position]
                pair[1] = source[cursor.position + 1]
                // The running sum starts at 58224 and drops by 40503 after each of the 16 rounds.
                // Each round updates the second char from the first, then the first from the new
                // second.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    seqA = (seqB + 123) % 128
                    val second = pair[1]
                    val first = pair[0]
                    val mixed = (first.code + sum) xor
                            ((first.code shl 4) + (keyL.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shifted = first.code ushr 5
                    val newSecond = try {
                        val args = arrayOf<Any?>(second.code, mixed, shifted, keyM.code)
                        // Both halves share cache key 920174573, so whichever half loads the
                        // method first fills the cache for the other. Later pairs skip the class
                        // lookup.
                        var method = ReflectionCache.cache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                    532 - Color.green(0),
                                    (50957 - (ViewConfiguration.getKeyRepeatDelay() shr 16)).toChar(),
                                    55 - TextUtils.indexOf("", "", 0, 0)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Reflection wraps the target's exception, so the cause is rethrown when
                        // present to surface the real failure to the caller.
                        throw e.cause ?: e
                    }
                    pair[1] = newSecond
                    val current = pair[0]
                    val mixedSecond = (newSecond.code + sum) xor
                            ((newSecond.code shl 4) + (keyF.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shiftedSecond = newSecond.code ushr 5
                    val newFirst = try {
                        val args = arrayOf<Any?>(current.code, mixedSecond, shiftedSecond, keyJ.code)
                        var method = ReflectionCache.cache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                    android.os.Process.getGidForName("") + 533,
                                    (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 50957).toChar(),
                                    View.resolveSizeAndState(0, 0, 0) + 55) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = newFirst
                    sum -= 40503
                    round++
                }
                result[cursor.position] = pair[0]
                result[cursor.position + 1] = pair[1]
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.cache.get(1041865314)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                                TextUtils.indexOf("", '0', 0) + 1839,
                                (ViewConfiguration.getLongPressTimeout() shr 16).toChar(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 20) as Class<*>
                        val zero: Byte = 0
                        method = type.getMethod(decodeName(zero, (zero.toInt() or 0x32).toByte(), zero),
                                Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. For example, 10 encoded chars with length 9
            // drop the last decoded char.
            out[0] = String(result, 0, length)
        }

        // Decodes a string stored as pairs of ints with a 16-round block cipher over the subkey table.
        private fun decodeBlocks(encoded: IntArray, length: Int, out: Array<Any?>) {
            val cipher = BlockCipher()
            val block = CharArray(4)
            // Each input int yields two 16-bit chars, so six ints make a 12-char buffer before
            // truncation.
            val result = CharArray(encoded.size * 2)
            var keys = keyInts
            // Each key is mapped through the method cached under 3630833. After this pass, only
            // the array's size is read from keys.
            if (keys != null) {
                val decoded = IntArray(keys.size)
                for (index in keys.indices) {
                    val key = keys[index]
                    decoded[index] = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.cache.get(3630833)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                    TextUtils.indexOf("", '0', 0) + 1674,
                                    (View.getDefaultSize(0, 0) + 1259).toChar(),
                                    Color.rgb(0, 0, 0) + 16777236) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            method = type.getMethod(decodeName(zero, two, (two - 2).toByte()), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(3630833, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                keys = decoded
            }
            // keyCount is the number of subkeys copied from the second decoded table at arraycopy.
            val keyCount = keys.size
            val subkeys = IntArray(keyCount)
            // Second pass over keyInts using the same cached method. Its output becomes source,
            // from which the subkeys are copied.
            var source = keyInts
            if (source != null) {
                val sourceCount = source.size
                val decoded = IntArray(sourceCount)
                var index = 0
                while (index < sourceCount) {
                    val state = seqB + 83
                    seqA = state % 128
                    if (state % 2 != 0) {
                        val key = source[index]
                        decoded[index] = try {
                            val args = arrayOf<Any?>(key)
                            var method = ReflectionCache.cache.get(3630833)
                            if (method == null) {
                                val type = ReflectionCache.loadClass(
                                        1673 - TextUtils.getCapsMode("", 0, 0),
                                        (1259 - KeyEvent.getDeadChar(0, 0)).toChar(),
                                        20 - TextUtils.getCapsMode("", 0, 0)) as Class<*>
                                val zero: Byte = 0
                                val two = (zero + 2).toByte()
                                method = type.getMethod(decodeName(zero, two, (two - 2).toByte()), Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(3630833, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        index %= 1
                        continue
                    }
                    val key = source[index]
                    decoded[index] = try {
                        val args = arrayOf<Any?>(key)
                        var method = ReflectionCache.cache.get(3630833)
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                    Color.rgb(0, 0, 0) + 16778889,
                                    (1259 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                                    20 - TextUtils.getTrimmedLength("")) as Class<*>
                            val zero: Byte = 0
                            val two = (zero + 2).toByte()
                            method = type.getMethod(decodeName(zero, two, (two - 2).toByte()), Int::class.javaPrimitiveType)
                            ReflectionCache.cache.put(3630833, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    index++
                }
                source = decoded
            }
            System.arraycopy(source, 0, subkeys, 0, keyCount)
            cipher.position = 0
            // Each pair of ints is one block. It is split into four 16-bit chars, then rejoined as
            // two 32-bit halves, left and right.
            while (cipher.position < encoded.size) {
                seqB = (seqA + 47) % 128
                block[0] = (encoded[cipher.position] shr 16).toChar()
                block[1] = encoded[cipher.position].toChar()
                block[2] = (encoded[cipher.position + 1] shr 16).toChar()
                block[3] = encoded[cipher.position + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is called once before this block's rounds and once after them, with
                // the same array both times.
                BlockCipher.reverseKeys(subkeys)
                // Each round XORs the left half with the round's subkey, runs it through
                // BlockCipher.mix, and combines the result reflectively into the next right half.
                // The halves then swap.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor subkeys[round]
                    val mixed = BlockCipher.mix(cipher.left)
                    val next = try {
                        val args = arrayOf<Any?>(cipher, mixed, cipher, cipher)
                        var method = ReflectionCache.cache.get(-574226075)
                        if (method == null) {
                            val first = TextUtils.indexOf("", "", 0, 0) + 977
                            val second = (TextUtils.lastIndexOf("", '0', 0) + 1).toChar()
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val type = ReflectionCache.loadClass(first, second,
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 16) as Class<*>
                            val zero: Byte = 0
                            val same: Byte = zero
                            method = type.getMethod(decodeName(zero, same, same), Any::class.java,
                                    Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(-574226075, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Undoes the final round's swap, then XORs in subkeys 16 and 17 before splitting
                // the halves back into chars.
                val left = cipher.left
                cipher.left = cipher.right
                cipher.right = left
                cipher.right = cipher.right xor subkeys[16]
                cipher.left = cipher.left xor subkeys[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(subkeys)
                // Writes four chars starting at position * 2, so the cursor, advanced by the
                // reflective call below, must step two ints per block for the output to stay
                // contiguous.
                result[cipher.position * 2] = block[0]
                result[cipher.position * 2 + 1] = block[1]
                result[cipher.position * 2 + 2] = block[2]
                result[cipher.position * 2 + 3] = block[3]
                try {
                    val args = arrayOf<Any?>(cipher, cipher)
                    var method = ReflectionCache.cache.get(-873561387)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                                2017 - View.MeasureSpec.getSize(0),
                                ((ViewConfiguration.getMinimumFlingVelocity() shr 16) + 49682).toChar(),
                                ImageFormat.getBitsPerPixel(0) + 20) as Class<*>
                        val zero: Byte = 0
                        val one = (zero + 1).toByte()
                        method = type.getMethod(decodeName(zero, one, (one - 1).toByte()), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(-873561387, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // As in decodeChars, only the first length chars of the buffer become the result.
            out[0] = String(result, 0, length)
        }

        // Builds a reflective method name from the running sum over keyBytes.
        private fun decodeName(count: Byte, base: Byte, offset: Byte): String {
            // Builds count * 3 + 1 bytes. The first byte is 115 - base, and each later byte adds
            // the next keyBytes entry, starting after index 3 - offset * 3, to the running value.
            var value = 115 - base
            val source = keyBytes
            val last = count * 3
            var index = 3 - offset * 3
            val result = ByteArray(last + 1)
            var position = 0
            if (source == null) {
                value = last + value
            }
            while (true) {
                // With count 0, as in every call in this file, the loop returns after one byte and
                // never reads keyBytes. The name is then one char set by base alone.
                result[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one char, so the name has as many chars
                    // as bytes written.
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                val next = source[index]
                position++
                value = next + value
            }
        }
    }

}
