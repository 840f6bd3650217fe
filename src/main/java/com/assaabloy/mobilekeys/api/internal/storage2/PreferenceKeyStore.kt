/*
 * Moves a stored key payload in shared preferences into a padded encrypted form. migrate reads two
 * stored strings and wraps them in an EncryptedPayload. A KeyWrapper built by createCipher
 * serializes the payload, and when it is shorter than maxBlobSize, zero-pads and encrypts it. The
 * result is written back with a synchronous commit. Preference names and the log text are built at
 * runtime by decodeString, and the logger and cipher steps are resolved as reflective methods held
 * in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter.Outcome
import com.assaabloy.mobilekeys.api.internal.storage2.EncryptedPayload.BlobMode
import com.decoder.runtime.FeistelState
import java.lang.reflect.Method
import java.util.Arrays

/**
 * Keeps the stored key payload in shared preferences and pads its encrypted form to the maximum blob size.
 */
class PreferenceKeyStore(private val context: Context) : ErrorReporter {

    /**
     * The factory method is resolved once and stored under its cache id; later instances reuse the
     * cached Method and invoke it statically with this class.
     */
    private val logger: Log4KeysLogger = try {
        var method = ReflectionCache.cache.get(1405106203)
        if (method == null) {
            method = (ReflectionCache.resolveClass(703, 0.toChar(), 43) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.cache.put(1405106203, method)
        }
        (method as Method).invoke(null, PreferenceKeyStore::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Reflection wraps failures of the invoked method, so the cause is rethrown when present
        // to surface the original exception.
        throw e.cause ?: e
    }
    /**
     * Mode 0 is Context.MODE_PRIVATE; the file name is decoded and interned on each construction.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(decodeString(intArrayOf(1934123739, 1004600205, 1937138293, 1005386291), 7).intern(), 0)

    /**
     * Re-encrypts the stored payload padded to [maxBlobSize] when its encrypted form is shorter.
     */
    override fun migrate(): Outcome {
        // Migration only proceeds when this entry exists and the entry checked next is absent;
        // otherwise it falls through to NOT_NEEDED.
        val dbVersion = preferences.getString(decodeString(intArrayOf(1934123609, 1005189513, 1935958815, 1005124285, 1930912059, 1004731233), 10).intern(), null)
        if ((dbVersion != null) && (preferences.getString(decodeString(intArrayOf(1934123823, 1005189599, 1936024535, 1004861466, 1936941633, 1006238466), 11).intern(), null) == null)) {
            val cipher = createCipher()

            // Both stored strings go into the payload marked PLAIN, and the cipher serializes them
            // into one byte array.
            val encryptedData = cipher.toBytes(EncryptedPayload(
                preferences.getString(decodeString(intArrayOf(1934123609, 1005189513, 1935958815, 1005124285, 1930912059, 1004731233), 10).intern(), null), BlobMode.PLAIN,
                preferences.getString(decodeString(intArrayOf(1934123609, 1005189513, 1935958815, 1005124285, 1934123726, 1004731271, 1935892532, 1005386390), 15).intern(), null), BlobMode.PLAIN, null))
            // A payload already at or above the limit is left untouched and also reports
            // NOT_NEEDED.
            if (encryptedData.size < maxBlobSize) {
                logger.warn(decodeString(intArrayOf(1936613968, 1002895591, 1936614267, 1006500760, 1936941096, 1004731246, 1933009398, 1004730958, 1937072876, 1005648320, 1935958338, 1006237791, 1937138275, 1001257579, 1937334927, 1005189386, 1935893221, 1001257541, 1933009288, 1006238236, 1937072876, 1005648320, 1935958671, 1006238539), 47).intern(), encryptedData.size, maxBlobSize)
                // Arrays.copyOf pads with zero bytes, so a 1000-byte payload becomes 32767 bytes
                // with 31767 trailing zeros before it is encrypted.
                val decryptedData = cipher.encrypt(Arrays.copyOf(encryptedData, maxBlobSize), null)
                val committed = preferences.edit().run {
                    // The same two entries read above are overwritten; the first stores the
                    // dispatch result as a String, the second stores the encrypted bytes as text.
                    putString(decodeString(intArrayOf(1934123609, 1005189513, 1935958815, 1005124285, 1930912059, 1004731233), 10).intern(),
                                EncryptedPayload.dispatch(arrayOf<Any?>(decryptedData), -2074429210, 2074429211, System.identityHashCode(decryptedData)) as String)
                    putString(decodeString(intArrayOf(1934123609, 1005189513, 1935958815, 1005124285, 1934123726, 1004731271, 1935892532, 1005386390), 15).intern(),
                                decryptedData.toText())
                    // commit writes synchronously and its boolean decides between MIGRATED and
                    // FAILED.
                    commit()
                }
                return if (committed) Outcome.MIGRATED else Outcome.FAILED
            }
        }
        return Outcome.NOT_NEEDED
    }

    /**
     * Return a new data cipher working on a block cipher engine for the current context.
     */
    private fun createCipher(): DataCipher2
    {
        // A fresh provider and wrapper are built per call, so no cipher state is kept between
        // migrations.
        val cipherEngine = StorageKeyProvider(context)
        return KeyWrapper(cipherEngine)
    }

    companion object {
        /**
         * Short.MAX_VALUE gives 32767, the length every padded payload is extended to.
         */
        private const val maxBlobSize = Short.MAX_VALUE.toInt()

        private var nameBytes: ByteArray? = byteArrayOf()
        /**
         * Only its low three bits are used when naming the advance method: 49 and 7 gives 1.
         */
        private val nameSeed = 49
        /**
         * Eighteen entries: 0 to 15 are round keys and 16 and 17 whiten the final halves.
         */
        private var keySchedule: IntArray? = intArrayOf(-225191592, -818776596, 599699882, 211530442, 561467391, -765122723, -1351623837, -362965383, -1993797516, 1959529981, -738113897, -261552540, -842618019, 794345482, 1151096798, -29461792, 992215450, 1454047386)

        /**
         * Decodes an obfuscated string: 16-round Feistel over pairs of ints, keyed by the unmasked key schedule.
         */
        private fun decodeString(data: IntArray, length: Int): String {
            // Each pass reads two ints from data at state.position and writes four chars into
            // result at twice that position; the returned String is cut to length, so trailing
            // chars of the last block are dropped.
            val state = FeistelState()
            val block = CharArray(4)
            val result = CharArray(data.size * 2)
            var schedule = keySchedule
            if (schedule != null) {
                schedule = unmaskSchedule(schedule)
            }
            // Both schedule and source are unmasked copies, so keySchedule itself is never
            // modified.
            val size = schedule!!.size
            val keys = IntArray(size)
            var source = keySchedule
            if (source != null) {
                source = unmaskSchedule(source)
            }
            System.arraycopy(source, 0, keys, 0, size)
            state.position = 0
            while (state.position < data.size) {
                // Each int is split into its high and low 16-bit halves, one char each, then
                // rejoined into the left and right 32-bit halves.
                block[0] = (data[state.position] shr 16).toChar()
                block[1] = data[state.position].toChar()
                block[2] = (data[state.position + 1] shr 16).toChar()
                block[3] = data[state.position + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // flip runs before and after each block, so every block starts from the same key
                // order.
                FeistelState.flip(keys)
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = FeistelState.mix(state.left)
                    // Each round xors a key into left, mixes it, and combines it with the state in
                    // applyRound; the halves then swap.
                    val next = applyRound(state, mixed)
                    state.left = state.right
                    state.right = next
                }
                // The last round's swap is undone before the two whitening keys are applied.
                val left = state.left
                state.left = state.right
                state.right = left
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                FeistelState.flip(keys)
                result[state.position * 2] = block[0]
                result[state.position * 2 + 1] = block[1]
                result[state.position * 2 + 2] = block[2]
                result[state.position * 2 + 3] = block[3]
                // The loop ends only once advance moves state.position to or past data.size.
                advance(state)
            }
            return String(result, 0, length)
        }

        /**
         * Returns a new array the same size with each entry passed through unmaskKey.
         */
        private fun unmaskSchedule(schedule: IntArray): IntArray {
            val unmasked = IntArray(schedule.size)
            for (index in schedule.indices) {
                unmasked[index] = unmaskKey(schedule[index])
            }
            return unmasked
        }

        private fun unmaskKey(value: Int): Int {
            try {
                // Each of these helpers caches its resolved Method under a fixed id, so name
                // building and lookup run only once per id.
                var method = ReflectionCache.cache.get(3630833)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(1673, 1259.toChar(), 20) as Class<*>
                    val first = nameBytes!![1]
                    method = owner.getMethod(buildName(first.toShort(), first, first.toInt()), Int::class.javaPrimitiveType)
                    ReflectionCache.cache.put(3630833, method)
                }
                return (method as Method).invoke(null, value) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun applyRound(state: FeistelState, mixed: Int): Int {
            try {
                var method = ReflectionCache.cache.get(-574226075)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(977, 0.toChar(), 17) as Class<*>
                    val first = nameBytes!![1]
                    method = owner.getMethod(buildName(2.toShort(), first, first.toInt()), Any::class.java,
                        Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-574226075, method)
                }
                // The same state object is passed as three of the arguments alongside the mixed
                // value.
                return (method as Method).invoke(null, state, mixed, state, state) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun advance(state: FeistelState) {
            try {
                var method = ReflectionCache.cache.get(-873561387)
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(2017, 49682.toChar(), 19) as Class<*>
                    val seed = (nameSeed and 7).toByte()
                    val first = nameBytes!![1]
                    method = owner.getMethod(buildName(seed.toShort(), first, first.toInt()), Any::class.java, Any::class.java)
                    ReflectionCache.cache.put(-873561387, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        /**
         * Produces count * 3 + 1 bytes: the first is seed + 113, and each later byte adds the next
         * nameBytes entry, starting at index 4 - offset * 2, to the running value.
         */
        private fun buildName(seed: Short, count: Byte, offset: Int): String {
            var value = seed + 113
            val last = count * 3
            val bytes = nameBytes
            var index = 4 - offset * 2
            val name = ByteArray(last + 1)
            var position: Int
            // With no table the start value is raised by the final index; the loop then reads that
            // same null table.
            if (bytes == null) {
                value += last
                position = 0
                index++
            } else {
                position = 0
            }
            while (true) {
                name[position] = value.toByte()
                if (position == last) {
                    // Each byte becomes the char of the same unsigned value
                    return String(name, Charsets.ISO_8859_1)
                }
                position++
                value = bytes!![index] + value
                index++
            }
        }
    }
}
