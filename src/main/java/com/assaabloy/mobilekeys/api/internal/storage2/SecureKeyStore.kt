/*
 * Moves stored key material from a plain SharedPreferences file into an encrypted one and reports
 * how the move went. migrate() hands off to the companion, which opens the plain file and checks
 * for a stored key entry. If the entry is present, it opens the encrypted file and calls
 * saveEncrypted, which reads the plain entries, encrypts them through a DataCipher2, writes the
 * results and a SHA-256 hash, commits, and then wipes the source. Preference keys and log texts
 * are produced at runtime by two decoders that write into one-element output arrays. Helpers are
 * found by reflection and cached in ReflectionCache, and the companion counters stepIndex and
 * stepSeed are state shared by every instance and call.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.ErrorEvent
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink
import com.assaabloy.mobilekeys.api.internal.storage.DeviceHelper
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter.Outcome
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.util.ByteCodec
import com.assaabloy.seos.access.internal.util.HexUtils
import com.decoding.state.ByteCursor
import com.decoding.state.DecodeState

import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

/**
 * Moves the stored key material from the plain preferences into the encrypted preferences.
 */
class SecureKeyStore(private val context: Context, private val statistics: StatisticsSink) : ErrorReporter {

    /**
     * Assigned once in init and used by every method here, including the companion code that
     * reaches it through the store instance.
     */
    private val logger: Log4KeysLogger

    /**
     * The factory method is looked up once, stored in ReflectionCache under a fixed integer key,
     * and invoked statically with this class as its only argument.
     */
    init {
        // The logger is obtained through a reflectively resolved factory method
        val resolved = try {
            val args = arrayOf<Any?>(SecureKeyStore::class.java)
            // A cache hit skips the class load and getMethod lookup, so later instances reuse the
            // Method found by the first one.
            var method = ReflectionCache.methodCache.get(1405106203)
            if (method == null) {
                method = (ReflectionCache.loadClass((ViewConfiguration.getKeyRepeatDelay() shr 16) + 703,
                        (ExpandableListView.getPackedPositionChild(0L) + 1).toChar(),
                        (ViewConfiguration.getTouchSlop() shr 8) + 43) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.methodCache.put(1405106203, method)
            }
            (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (e: Throwable) {
            // Method.invoke wraps failures in InvocationTargetException, so the cause is rethrown
            // to surface the factory's own exception; the original is rethrown only when it has no
            // cause.
            throw e.cause ?: e
        }
        logger = resolved
    }

    /**
     * The three integers passed here are ignored by invokeDispatch as shown, so the result depends
     * only on the store placed in the argument array.
     */
    override fun migrate(): Outcome {
        return invokeDispatch(arrayOf<Any?>(this), 579026778, -579026778, System.identityHashCode(this)) as Outcome
    }

    /**
     * Returns the boolean from editor.commit(). The plain file is wiped only when that is true, or
     * when an ApiException escapes, so a false commit or any other failure leaves the source
     * entries in place.
     */
    private fun saveEncrypted(encrypted: DataCipher2, preferences: SharedPreferences,
                              encryptedPreferences: SharedPreferences): Boolean {
        // Each decoder writes its result into slot 0 of a one-element array, and the caller casts
        // and interns it.
        val debugMessage = arrayOfNulls<Any>(1)
        decodeStringPairs("", 54 - TextUtils.lastIndexOf("", '0', 0, 0), debugMessage)
        logger.debug((debugMessage[0] as String).intern(), encrypted.javaClass.simpleName)
        val committed = try {
            val sharedKey = arrayOfNulls<Any>(1)
            decodeStringPairs("", 10 - ExpandableListView.getPackedPositionChild(0L), sharedKey)
            // A missing entry yields null, and that null is carried into both encrypted payloads.
            val sharedValue = preferences.getString((sharedKey[0] as String).intern(), null)
            val keyDataKey = arrayOfNulls<Any>(1)
            decodeLongString("", 21340 - TextUtils.lastIndexOf("", '0'), keyDataKey)
            val keyData = preferences.getString((keyDataKey[0] as String).intern(), null)
            // Key data and key id are packed with PRIMARY mode, while the salt pair below uses
            // SECONDARY.
            val keyDataMode = EncryptedPayload.BlobMode.PRIMARY
            val keyIdKey = arrayOfNulls<Any>(1)
            decodeLongString("", TextUtils.indexOf("", '0') + 35672, keyIdKey)
            val keyId = preferences.getString((keyIdKey[0] as String).intern(), null)
            val keyIdMode = EncryptedPayload.BlobMode.PRIMARY
            // The encrypted result is both iterable as byte arrays for hashing and accepted by
            // ByteCodec.encode for storage.
            val encryptedPayload = encrypted.encrypt(EncryptedPayload(keyData, keyDataMode, keyId, keyIdMode, sharedValue))

            val editor = encryptedPreferences.edit()
            val payloadKey = arrayOfNulls<Any>(1)
            decodeLongString("", 53401 - KeyEvent.getDeadChar(0, 0), payloadKey)
            editor.putString((payloadKey[0] as String).intern(), ByteCodec.encode(encryptedPayload))
            val hashKeyOutput = arrayOfNulls<Any>(1)
            decodeStringPairs("", (ViewConfiguration.getLongPressTimeout() shr 16) + 21, hashKeyOutput)
            val hashKey = (hashKeyOutput[0] as String).intern()
            // SHA-256 over all encrypted parts, stored as Base64
            val digest = SHA256Digest()
            // The hash covers the parts in iteration order, so any check that recomputes it must
            // walk them in the same order.
            for (item in encryptedPayload.asIterable()) {
                digest.update(item, 0, item.size)
            }
            val hash = ByteArray(digest.digestSize)
            digest.doFinal(hash, 0)
            val hashText = Base64.toBase64String(hash)
            // The hash sits under its own key next to the payload in the same editor, so both land
            // in one commit.
            editor.putString(hashKey, hashText)

            val saltKey = arrayOfNulls<Any>(1)
            decodeLongString("", 22651 - ExpandableListView.getPackedPositionType(0L), saltKey)
            val salt = preferences.getString((saltKey[0] as String).intern(), null)
            // Salt is optional; without it no salt entry is written to the encrypted file.
            if (salt != null) {
                val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                val saltIdKey = arrayOfNulls<Any>(1)
                decodeLongString("", 13710 - (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1), saltIdKey)
                val saltId = preferences.getString((saltIdKey[0] as String).intern(), null)
                val saltMode = EncryptedPayload.BlobMode.SECONDARY
                val saltIdMode = EncryptedPayload.BlobMode.SECONDARY
                // Unlike the main payload, this pair goes through toBytes and is stored as hex
                // text rather than through ByteCodec.
                val encryptedBytes = encrypted.toBytes(EncryptedPayload(salt, saltMode, saltId, saltIdMode, sharedValue))
                val encryptedSaltKey = arrayOfNulls<Any>(1)
                decodeStringPairs("", 14 - Color.red(0), encryptedSaltKey)
                editor.putString((encryptedSaltKey[0] as String).intern(), HexUtils.toHex(encryptedBytes))
            }

            val stampKey = arrayOfNulls<Any>(1)
            decodeLongString("", TextUtils.getCapsMode("", 0, 0) + 16319, stampKey)
            val stamp = preferences.getString((stampKey[0] as String).intern(), null)
            // When a stamp exists, it is copied unchanged together with a result status; otherwise
            // only the step counters move.
            if (stamp != null) {
                val elapsedRealtime = SystemClock.elapsedRealtime()
                val targetStampKey = arrayOfNulls<Any>(1)
                decodeLongString("", 16320 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1), targetStampKey)
                editor.putString((targetStampKey[0] as String).intern(), stamp)
                val resultKeyOutput = arrayOfNulls<Any>(1)
                decodeLongString("", 15959 - View.combineMeasuredStates(0, 0), resultKeyOutput)
                val resultKey = (resultKeyOutput[0] as String).intern()
                val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                val sourceResultKey = arrayOfNulls<Any>(1)
                decodeLongString("", (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 15959, sourceResultKey)
                // If the source has no status entry, the name of Result.Status.NONE is written
                // instead.
                editor.putString(resultKey,
                        preferences.getString((sourceResultKey[0] as String).intern(), Result.Status.NONE.name))
            } else {
                val step = stepIndex + 105
                stepSeed = step % 128
            }

            // commit() writes synchronously and returns whether the write succeeded; that value
            // becomes committed.
            editor.commit()
        } catch (e: Exception) {
            // Only an ApiException wipes the cipher keys and the plain file before rethrowing. Any
            // other exception propagates with the source left intact.
            if (e is ApiException) {
                clearStorage(encrypted, preferences)
            }
            throw e
        }
        // Clearing runs after the commit succeeded, so the plain copy is removed only once the
        // encrypted copy has been written.
        if (committed) {
            val step = stepSeed + 15
            stepIndex = step % 128
            clearStorage(encrypted, preferences)
        }
        return committed
    }

    /**
     * Drops the cipher's keys, empties the plain preferences with a synchronous commit, and then
     * asks DeviceHelper to delete a preferences file whose name is decoded at runtime.
     */
    private fun clearStorage(encrypted: DataCipher2, preferences: SharedPreferences) {
        val step = stepSeed + 75
        stepIndex = step % 128
        encrypted.clearKeys()
        preferences.edit().clear().commit()
        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
        val nameOutput = arrayOfNulls<Any>(1)
        decodeStringPairs("", (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 6, nameOutput)
        DeviceHelper.deletePreferences(context, (nameOutput[0] as String).intern(), logger)
        val next = stepIndex + 49
        stepSeed = next % 128
        if (next % 2 == 0) {
            val unused = 7 / 0
        }
    }

    companion object {
        /**
         * Companion state shared by all instances: decodeTable feeds buildName, and the mask
         * fields feed both string decoders.
         */
        private var decodeTable: ByteArray? = byteArrayOf()
        private var tableOffset: Int = 146
        private var cursorA: Int = 0
        private var cursorB: Int = 1
        /**
         * stepIndex and stepSeed are counters kept modulo 128 that most methods advance in turn;
         * outside the parity checks on them, their values do not change the results returned here.
         */
        private var stepIndex: Int = 0
        private var stepSeed: Int = 1
        private var maskA: Char = '\u224f'
        private var maskB: Char = '\u7d1c'
        private var maskC: Char = '\u5802'
        private var maskD: Char = '\ufbf4'
        private var mask64: Long = 7276562745868077166L

        /**
         * The three integer parameters go unused; only args reaches resolveState.
         */
        @JvmStatic
        fun invokeDispatch(args: Array<Any?>, stateSeed: Int, resetSalt: Int, dispatchTag: Int): Any? {
            return resolveState(args)
        }

        /**
         * args[0] must be a SecureKeyStore. Returns NOT_NEEDED when no stored key entry exists,
         * MIGRATED when saveEncrypted committed, and FAILED when the commit returned false.
         */
        private fun resolveState(args: Array<Any?>): Any {
            val store = args[0] as SecureKeyStore
            var outcome: Outcome? = null
            val preferences = getPreferences(store.context)
            if (hasStoredKey(preferences)) {
                try {
                    val encryptedPreferences = getEncryptedPreferences(store.context)
                    val storeLogger = store.logger
                    val message = arrayOfNulls<Any>(1)
                    decodeStringPairs("", TextUtils.getTrimmedLength("") + 53, message)
                    storeLogger.warn((message[0] as String).intern())
                    // The plain file is wrapped as the DataCipher2, so clearKeys and the
                    // encryption calls in saveEncrypted act through EncryptedStorage built on that
                    // same file.
                    if (store.saveEncrypted(wrapPreferences(preferences), preferences, encryptedPreferences)) {
                        outcome = Outcome.MIGRATED
                    } else {
                        return Outcome.FAILED
                    }
                } catch (ex: Exception) {
                    // All exceptions are logged, but only GeneralSecurityException and IOException
                    // are also recorded as a MIGRATION statistics event carrying the stored
                    // failure stamp.
                    if (ex !is GeneralSecurityException && ex !is IOException) {
                        val storeLogger = store.logger
                        val message = arrayOfNulls<Any>(1)
                        decodeLongString("", 8563 - Color.blue(0), message)
                        storeLogger.error((message[0] as String).intern(), ex)
                        val step = stepSeed + 113
                        stepIndex = step % 128
                    } else {
                        val storeLogger = store.logger
                        val message = arrayOfNulls<Any>(1)
                        // getMirror('0') returns '0' because digits have no mirror, so the shift
                        // is 8611 - 48 = 8563, the same as in the other branch.
                        decodeLongString("", 8611 - AndroidCharacter.getMirror('0').code, message)
                        storeLogger.error((message[0] as String).intern(), ex)
                        val storeStatistics = store.statistics
                        val category = ErrorEvent.Category.MIGRATION
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val stampKey = arrayOfNulls<Any>(1)
                        decodeLongString("", 646 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1), stampKey)
                        val failureStamp = preferences.getString((stampKey[0] as String).intern(), null)
                        storeStatistics.record(ErrorEvent(ex, category, failureStamp))
                    }
                    // Either branch ends by wrapping the cause in an ApiException with
                    // DATA_STORAGE_DECRYPTION_FAILED.
                    throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, ex)
                }
                val step = stepIndex + 45
                stepSeed = step % 128
                // outcome is non-null here because the false case already returned FAILED; the
                // elvis is only a fallback.
                return outcome ?: Outcome.FAILED
            } else {
                val step = stepSeed + 113
                stepIndex = step % 128
                return Outcome.NOT_NEEDED
            }
        }

        /**
         * Decodes in two passes. The first turns each input char into a Long through a
         * reflectively found method and masks it; the second narrows each Long to a char. shift
         * seeds the DecodeState, and input must be non-null because chars!! fails on null.
         */
        private fun decodeLongString(input: String?, shift: Int, output: Array<Any?>) {
            val chars: CharArray?
            if (input != null) {
                val step = cursorB + 11
                cursorA = step % 128
                if (step % 2 != 0) {
                    chars = input.toCharArray()
                    val unused = 51 / 0
                } else {
                    chars = input.toCharArray()
                }
            } else {
                chars = null
            }
            val cursor = DecodeState()
            cursor.seed = shift
            val length = chars!!.size
            val tmp = LongArray(length)
            cursor.index = 0
            // The loop body never increments cursor.index itself; the reflective call at the end
            // of each pass must advance it, or the loop never ends.
            while (cursor.index < chars.size) {
                val step = cursorB + 61
                cursorA = step % 128
                val position = cursor.index
                val current = chars[cursor.index]
                val value = try {
                    val args = arrayOf<Any?>(current.code, cursor, cursor)
                    var method = ReflectionCache.methodCache.get(233512389)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(874 - (ViewConfiguration.getTapTimeout() shr 16),
                                KeyEvent.getDeadChar(0, 0).toChar(),
                                ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 17) as Class<*>)
                                .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(233512389, method)
                    }
                    (method as Method).invoke(null, *args) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Every value is XORed with a mask built from mask64, so changing mask64 changes
                // every string this decoder yields.
                tmp[position] = value xor (mask64 xor 0x26710208eb7e5f3bL)
                // Advances the cursor
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(562398442)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 1760,
                                (ViewConfiguration.getKeyRepeatTimeout() shr 16).toChar(),
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 20) as Class<*>
                        // The method name comes from buildName and is cached under 562398442,
                        // which both loops here share, so buildName only runs on the first miss.
                        val first: Byte = -1
                        val second = (-first).toByte()
                        method = type.getMethod(buildName(first.toShort(), second.toShort(), (second - 1).toByte().toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(562398442, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val decoded = CharArray(length)
            cursor.index = 0
            while (cursor.index < chars.size) {
                // toInt().toChar() keeps only the low 16 bits of each masked Long.
                decoded[cursor.index] = tmp[cursor.index].toInt().toChar()
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(562398442)
                    if (method == null) {
                        val type = ReflectionCache.loadClass(1758 - ImageFormat.getBitsPerPixel(0),
                                View.MeasureSpec.makeMeasureSpec(0, 0).toChar(), 20 - TextUtils.indexOf("", "")) as Class<*>
                        val first: Byte = -1
                        val second = (-first).toByte()
                        method = type.getMethod(buildName(first.toShort(), second.toShort(), (second - 1).toByte().toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(562398442, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            output[0] = String(decoded)
        }

        /**
         * Decodes chars two at a time. Each pair goes through 16 mixing rounds, and only the first
         * len chars are kept. The input needs an even length, since chars[cursor.index + 1] is
         * read for every pair, and len may not exceed that length.
         */
        private fun decodeStringPairs(text: String?, len: Int, output: Array<Any?>) {
            val chars: CharArray?
            if (text != null) {
                val step = cursorB + 13
                cursorA = step % 128
                chars = text.toCharArray()
            } else {
                chars = null
            }
            val cursor = ByteCursor()
            val decoded = CharArray(chars!!.size)
            cursor.index = 0
            val chunk = CharArray(2)
            while (cursor.index < chars.size) {
                chunk[0] = chars[cursor.index]
                chunk[1] = chars[cursor.index + 1]
                // The seed starts at 58224 and drops by 40503 each round in Int arithmetic: 58224,
                // 17721, -22782, and so on.
                var seed = 58224
                var round = 0
                // 16 rounds over each pair of chars
                while (round < 16) {
                    val step = cursorB + 39
                    cursorA = step % 128
                    val second = chunk[1]
                    val first = chunk[0]
                    // Each half is mixed as (x + seed) xor ((x shl 4) + k) together with x ushr 5
                    // and a mask, and a reflective method combines these with the other half.
                    val mixedFirst = (first.code + seed) xor ((first.code shl 4) +
                            (maskC.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                    val shiftedFirst = first.code ushr 5
                    val keyD = maskD
                    val updatedSecond = try {
                        val args = arrayOf<Any?>(second.code, mixedFirst, shiftedFirst, keyD.code)
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            method = (ReflectionCache.loadClass((if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 531,
                                    (50957 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                    TextUtils.getCapsMode("", 0, 0) + 55) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The second char is updated first, and the first char is then mixed from that
                    // updated value, so swapping the two steps would give different output.
                    chunk[1] = updatedSecond
                    val currentFirst = chunk[0]
                    val mixedSecond = (updatedSecond.code + seed) xor ((updatedSecond.code shl 4) +
                            (maskA.code.toLong() xor -0x7ced6f21055c35b9L).toInt().toChar().code)
                    val shiftedSecond = updatedSecond.code ushr 5
                    val keyB = maskB
                    val updatedFirst = try {
                        val args = arrayOf<Any?>(currentFirst.code, mixedSecond, shiftedSecond, keyB.code)
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            val classId = 532 - (ViewConfiguration.getTouchSlop() shr 8)
                            val classKey = (50957 - View.MeasureSpec.getMode(0)).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            method = (ReflectionCache.loadClass(classId, classKey,
                                    56 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>)
                                    .getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    chunk[0] = updatedFirst
                    seed -= 40503
                    round++
                }
                // The mixed pair goes back to the positions it came from, and the reflective call
                // below must move the cursor on by two.
                decoded[cursor.index] = chunk[0]
                decoded[cursor.index + 1] = chunk[1]
                // Advances the cursor
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1041865314)
                    if (method == null) {
                        val type = ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1838,
                                (ViewConfiguration.getWindowTouchSlop() shr 8).toChar(),
                                20 - (ViewConfiguration.getTapTimeout() shr 16)) as Class<*>
                        val first: Byte = -1
                        val second = (first + 1).toByte()
                        method = type.getMethod(buildName(first.toShort(), second.toShort(), second.toInt()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Characters past len are dropped, so the decoded text can be shorter than the input.
            output[0] = String(decoded, 0, len)
        }

        private fun hasStoredKey(preferences: SharedPreferences): Boolean {
            val step = stepSeed + 97
            stepIndex = step % 128
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val keyOutput = arrayOfNulls<Any>(1)
            decodeLongString("\uc46c\uc46a\uc457\uc463\uc46d\uc471\uc457\uc46c\uc469\uc47c\uc469", (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 21341, keyOutput)
            if (preferences.getString((keyOutput[0] as String).intern(), null) != null) {
                val next = stepIndex + 79
                stepSeed = next % 128
                return true
            }
            return false
        }

        /**
         * The plain file itself backs the EncryptedStorage that serves as the cipher for this
         * migration.
         */
        private fun wrapPreferences(preferences: SharedPreferences): DataCipher2 {
            val wrapped: DataCipher2 = EncryptedStorage(preferences)
            val step = stepSeed + 5
            stepIndex = step % 128
            return wrapped
        }

        /**
         * The parity of the advanced counter picks which of the two decode calls supplies the file
         * name, which is then opened in MODE_PRIVATE.
         */
        private fun getPreferences(context: Context): SharedPreferences {
            val step = stepIndex + 31
            stepSeed = step % 128
            val name: Any?
            if (step % 2 == 0) {
                val nameOutput = arrayOfNulls<Any>(1)
                decodeStringPairs("", 48 ushr (ViewConfiguration.getPressedStateDuration() / 40), nameOutput)
                name = nameOutput[0]
            } else {
                val nameOutput = arrayOfNulls<Any>(1)
                decodeStringPairs("\u0ec0\u9b1b\u90a8\ub671\u70f7\uf633\u63fe\u8f34", (ViewConfiguration.getPressedStateDuration() shr 16) + 7, nameOutput)
                name = nameOutput[0]
            }
            return context.getSharedPreferences((name as String).intern(), Context.MODE_PRIVATE)
        }

        /**
         * Decodes a file name and a second value and gives both to DeviceHelper, which returns the
         * encrypted preferences used as the migration target.
         */
        private fun getEncryptedPreferences(context: Context): SharedPreferences {
            val step = stepIndex + 51
            stepSeed = step % 128
            val nameOutput = arrayOfNulls<Any>(1)
            decodeStringPairs("", 34 - (android.os.Process.myPid() shr 22), nameOutput)
            val name = (nameOutput[0] as String).intern()
            val aliasOutput = arrayOfNulls<Any>(1)
            decodeStringPairs("", (android.os.Process.myPid() shr 22) + 11, aliasOutput)
            val preferences = DeviceHelper.getEncryptedSharedPreferences(context, name,
                    (aliasOutput[0] as String).intern())
            val next = stepSeed + 123
            stepIndex = next % 128
            if (next % 2 != 0) {
                val unused = 33 / 0
            }
            return preferences
        }

        /**
         * Builds an ISO-8859-1 name of 1 - 4 * count bytes. The first byte is base * 37 + 65, and
         * each later byte adds the decodeTable entry at position, which starts at start + 5. With
         * count 0, as both callers pass, one byte is written and the string returns before the
         * table is read.
         */
        private fun buildName(start: Short, base: Short, count: Int): String {
            var position = start + 4
            val table = decodeTable
            var value = base * 37 + 65
            val scaled = count * 4
            val bytes = ByteArray(1 - scaled)
            val last = 0 - scaled
            var index: Int
            if (table == null) {
                value += last
                index = 0
            } else {
                index = 0
            }
            while (true) {
                position++
                bytes[index] = value.toByte()
                val next = index + 1
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += table!![position]
                index = next
            }
        }
    }
}
