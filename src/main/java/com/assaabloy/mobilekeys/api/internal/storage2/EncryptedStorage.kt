/*
 * Encrypts and decrypts byte arrays with symmetric keys kept in a shared KeyStore, one key per
 * Codec.KeyAlias, and deletes or replaces those keys on request. encrypt maps a feature name to an
 * alias, loads or generates that key, streams the data through a Cipher and returns the ciphertext
 * with the cipher's IV and the alias; decrypt reverses this using the alias and IV stored in the
 * payload. The algorithm, provider, block mode, padding, cipher transformation, preference key and
 * log texts are all built at call time by the companion's string decoders. Each decoder reaches
 * helper methods through invokeCached, which caches reflected static Methods under integer keys.
 * Failures surface as ApiException carrying a storage or internal error code.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.decoding.support.BlockState
import com.decoding.support.CursorState
import com.decoding.support.PairState
import com.decoding.support.ShiftState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.security.GeneralSecurityException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.spec.IvParameterSpec

/**
 * Implements the DataCipher2 operations as final overrides; prefs is touched only by clearKeys,
 * which removes one entry from it.
 */
internal open class EncryptedStorage(private val prefs: SharedPreferences) : DataCipher2() {

    /**
     * Obtained by calling a static method through invokeCached with EncryptedStorage::class.java
     * as its argument; used for the warning in deleteAlias and the close error in runCipher.
     */
    private val logger = invokeCached(
        1405106203, 703, '\u0000', 43, { "" },
        arrayOf(Class::class.java), EncryptedStorage::class.java
    ) as Log4KeysLogger

    companion object {
        /**
         * Step bytes read by unscramble; each byte after the first is built by adding the next
         * table entry to the running value.
         */
        private var nameTable: ByteArray? = null
        /**
         * Passed through the same character helper as charTable in decodeCharString, and the
         * result's code becomes the grid size.
         */
        private var marker: Char = '\u0000'
        /**
         * Source of the key schedule for decodeIntString; it needs at least 18 entries because the
         * rounds read schedule indexes 0 through 17.
         */
        private var intTable: IntArray? = null
        /**
         * Grid that decodeCharString looks characters up in, after each entry goes through the
         * character helper.
         */
        private var charTable: CharArray? = null

        /**
         * Companion initializers run in textual order, so nameTable and the tables from initTables
         * are set before shiftNameTable and the fields below it are assigned.
         */
        init {
            nameTable = byteArrayOf()
            initTables()
        }

        /**
         * Step bytes for unscrambleShiftName, which subtracts each entry from its running value.
         */
        private var shiftNameTable: ByteArray? = byteArrayOf()
        /**
         * Only the low three bits are used, in advanceShift, to pick where a helper name starts.
         */
        private var shiftNameSeed = 89
        /**
         * Passed together with every character to the shift helper in decodeShifted.
         */
        private var shiftKey = 363326345

        /**
         * Created once on first access and shared by every EncryptedStorage instance; Kotlin's
         * default lazy is synchronized, and if createKeyStore throws, nothing is cached and the
         * next access tries again.
         */
        val keyStore: KeyStore by lazy { createKeyStore() }

        private fun initTables() {
            intTable = intArrayOf()
            charTable = charArrayOf()
            marker = '\u8400'
        }

        /**
         * Loading with a null parameter opens the provider's store without a stream or password;
         * any failure, on the encrypt path too, is reported as DATA_STORAGE_DECRYPTION_FAILED.
         */
        fun createKeyStore(): KeyStore {
            try {
                val instance = KeyStore.getInstance(decodeShifted(13, "", 15, false, 268).intern())
                instance.load(null)
                return instance
            } catch (e: Exception) {
                throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
            }
        }

        // Resolves a static method through the shared cache and invokes it, rethrowing the underlying cause.
        private fun invokeCached(
            key: Int,
            classId: Int,
            classKey: Char,
            classSize: Int,
            methodName: () -> String,
            parameterTypes: Array<Class<*>>,
            vararg args: Any?
        ): Any? {
            try {
                // A cache hit skips class loading and name building, so methodName is evaluated
                // only on a miss.
                var method = ReflectionCache.methodCache.get(key)
                if (method == null) {
                    // The class comes from the three class arguments, and getMethod finds only
                    // public methods matching the name and the exact parameter types.
                    method = (ReflectionCache.loadClass(classId, classKey, classSize) as Class<*>)
                        .getMethod(methodName(), *parameterTypes)
                    ReflectionCache.methodCache.put(key, method)
                }
                // The null receiver means every cached target must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps the helper's own exception in InvocationTargetException;
                // rethrowing the cause lets callers catch the real type, for example
                // KeyStoreException.
                throw e.cause ?: e
            }
        }

        // Decodes a string stored as pairs of packed ints, using the transformed key schedule.
        private fun decodeIntString(input: IntArray, length: Int): String {
            val state = BlockState()
            val block = CharArray(4)
            // Each input int carries two 16-bit chars, so n ints can yield at most 2n characters.
            val chars = CharArray(input.size * 2)
            // Every schedule entry goes through the int helper before use, and the copy at 121
            // repeats the same transform on a second read of intTable.
            var keys = intTable
            if (keys != null) {
                val transformed = IntArray(keys.size)
                for (k in keys.indices) {
                    transformed[k] = invokeCached(
                        3630833, 1673, 1259.toChar(), 20, { unscramble(0, 0, 8) },
                        arrayOf(Int::class.java), keys[k]
                    ) as Int
                }
                keys = transformed
            }
            val keyCount = keys!!.size
            val schedule = IntArray(keyCount)
            var source = intTable
            if (source != null) {
                val transformed = IntArray(source.size)
                for (k in source.indices) {
                    transformed[k] = invokeCached(
                        3630833, 1673, 1259.toChar(), 20, { unscramble(0, 0, 8) },
                        arrayOf(Int::class.java), source[k]
                    ) as Int
                }
                source = transformed
            }
            // Only the first keyCount transformed values form the schedule; both arrays have the
            // same size, so the whole table is copied.
            System.arraycopy(source!!, 0, schedule, 0, keyCount)
            state.index = 0
            // Each pass consumes two ints, so input must have an even size or input[state.index +
            // 1] goes out of bounds.
            while (state.index < input.size) {
                // Splitting each int into high and low 16 bits and rejoining them gives the same
                // 32-bit left and right halves as the input ints.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // The schedule is reordered before the rounds and again after them, so each block
                // starts from the same schedule order.
                BlockState.reorder(schedule)
                // Each round XORs the left half with one schedule entry, mixes it, combines it
                // through a helper, then moves the right half left and the result right.
                for (round in 0 until 16) {
                    state.left = state.left xor schedule[round]
                    val mixed = BlockState.mix(state.left)
                    val next = invokeCached(
                        -574226075, 977, '\u0000', 17, { unscramble(0, 0, 6) },
                        arrayOf(Any::class.java, Int::class.java, Any::class.java, Any::class.java),
                        state, mixed, state, state
                    ) as Int
                    state.left = state.right
                    state.right = next
                }
                // Swapping back undoes the final round's exchange before the two outer schedule
                // entries 16 and 17 are applied.
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor schedule[16]
                state.left = state.left xor schedule[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.reorder(schedule)
                // Four chars are written from index * 2, which matches the two ints consumed per
                // block only if index advances by 2 per pass.
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                // state.index is changed only inside this helper, so the loop ends only if the
                // helper advances it.
                invokeCached(
                    -873561387, 2017, 49682.toChar(), 19, { unscramble(0, 0, 7) },
                    arrayOf(Any::class.java, Any::class.java), state, state
                )
            }
            // length drops the tail of the last block; for example two ints give four chars, and
            // length 3 keeps the first three.
            return String(chars, 0, length)
        }

        // Decodes a string by substituting character pairs through the transformed grid table.
        private fun decodeCharString(length: Int, offset: Byte, encoded: String): String {
            val chars = encoded.toCharArray()
            val state = PairState()
            var table = charTable
            if (table != null) {
                val transformed = CharArray(table.size)
                for (k in table.indices) {
                    transformed[k] = invokeCached(
                        -896453491, 1353, 17334.toChar(), 26, { unscramble(0, 0, 3) },
                        arrayOf(Int::class.java), table[k].code
                    ) as Char
                }
                table = transformed
            }
            // The grid width comes from marker through the same character transform used for the
            // table.
            val gridSize = (invokeCached(
                -896453491, 1353, 17334.toChar(), 26, { unscramble(0, 0, 3) },
                arrayOf(Int::class.java), marker.code
            ) as Char).code
            val out = CharArray(length)
            val pairedLength: Int
            // An odd length leaves the last char unpaired; with length 3, pairedLength is 2 and
            // out[2] is chars[2] minus offset.
            if (length % 2 != 0) {
                pairedLength = length - 1
                out[pairedLength] = (chars[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                state.index = 0
                while (state.index < pairedLength) {
                    state.first = chars[state.index]
                    state.second = chars[state.index + 1]
                    // Two identical chars have no distinct grid positions, so each is only shifted
                    // back by offset.
                    if (state.first == state.second) {
                        out[state.index] = (state.first.code - offset).toChar()
                        out[state.index + 1] = (state.second.code - offset).toChar()
                    } else {
                        // The helper fills the row and column fields in state for both chars and
                        // returns a value compared with the second column to pick the case.
                        val position = invokeCached(
                            1782410651, 182, '\u0000', 55, { "" },
                            arrayOf(
                                Any::class.java, Any::class.java, Int::class.java, Any::class.java,
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java,
                                Int::class.java, Any::class.java, Any::class.java, Int::class.java,
                                Any::class.java
                            ),
                            state, state, gridSize, state, state, gridSize, state, state, gridSize,
                            state, state, gridSize, state
                        ) as Int
                        if (position == state.secondColumn) {
                            val firstIndex = invokeCached(
                                -151160653, 1638, 313.toChar(), 16, { unscramble(0, 0, 0) },
                                arrayOf(
                                    Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                    Any::class.java, Any::class.java, Int::class.java, Int::class.java,
                                    Any::class.java, Int::class.java, Any::class.java
                                ),
                                state, state, gridSize, gridSize, state, state, gridSize, gridSize,
                                state, gridSize, state
                            ) as Int
                            // Positions are row-major, index = row * gridSize + column.
                            val secondIndex = state.secondRow * gridSize + state.secondColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same-row pairs step one column left with wrap-around; with gridSize
                            // 5, column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + gridSize - 1) % gridSize
                            state.secondColumn = (state.secondColumn + gridSize - 1) % gridSize
                            val firstIndex = state.firstRow * gridSize + state.firstColumn
                            val secondIndex = state.secondRow * gridSize + state.secondColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        } else {
                            // Otherwise the two chars swap columns and keep their own rows.
                            val firstIndex = state.firstRow * gridSize + state.secondColumn
                            val secondIndex = state.secondRow * gridSize + state.firstColumn
                            out[state.index] = table!![firstIndex]
                            out[state.index + 1] = table[secondIndex]
                        }
                    }
                    state.index += 2
                }
            }
            // The XOR applies to every output char, including identical pairs and an odd tail,
            // after all substitution is done.
            for (k in 0 until length) {
                out[k] = (out[k].code xor 0x359a).toChar()
            }
            return String(out)
        }

        // Builds a method name from the name table.
        private fun unscramble(mask: Byte, magic: Byte, extra: Int): String {
            // The name is length magic * 4 + 1 bytes, starting at value 121 - extra; with magic 0
            // it is a single byte and the table is never read.
            var index = mask * 4 + 4
            val table = nameTable
            var value = 121 - extra
            val length = magic * 4 + 1
            val buf = ByteArray(length)
            var pos = 0
            // Without a table, the start value becomes index + length and index moves one step on.
            if (table == null) {
                value = index++ + length
            }
            while (true) {
                buf[pos] = value.toByte()
                if (++pos == length) {
                    return String(buf, Charsets.ISO_8859_1)
                }
                // Each later byte is the previous value plus the next table step, truncated to a
                // byte when stored.
                val step = table!![index]
                index++
                value += step
            }
        }

        // Decodes a string by shifting each character, then optionally rotating and reversing the result.
        private fun decodeShifted(rotation: Int, encoded: String, length: Int, reverse: Boolean, base: Int): String {
            val chars = encoded.toCharArray()
            val state = ShiftState()
            var out = CharArray(length)
            state.index = 0
            while (state.index < length) {
                // Each char is moved by base, then replaced by the shift helper's result for that
                // char and shiftKey.
                state.current = chars[state.index]
                out[state.index] = (base + state.current.code).toChar()
                val position = state.index
                val shifted = invokeCached(
                    827338713, 2095, 51303.toChar(), 20, { unscrambleShiftName(0, -1, 0) },
                    arrayOf(Int::class.java, Int::class.java), out[position].code, shiftKey
                ) as Char
                out[position] = shifted
                // As in decodeIntString, only the helper advances state.index, so this call is
                // what moves the loop on.
                advanceShift(state)
            }
            // This rotates left by rotation; with length 5 and rotation 2, "abcde" becomes
            // "cdeab". rotation must not exceed length or the copies go out of range.
            if (rotation > 0) {
                state.shift = rotation
                val copy = CharArray(length)
                System.arraycopy(out, 0, copy, 0, length)
                System.arraycopy(copy, 0, out, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, out, 0, length - state.shift)
            }
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                // The reverse pass also relies on advanceShift to step state.index.
                while (state.index < length) {
                    reversed[state.index] = out[length - state.index - 1]
                    advanceShift(state)
                }
                out = reversed
            }
            return String(out)
        }

        /**
         * Steps a ShiftState through a cached helper whose name depends on the low bits of
         * shiftNameSeed.
         */
        private fun advanceShift(state: ShiftState) {
            invokeCached(
                -767882933, 1353, 17334.toChar(), 26,
                {
                    val first = (shiftNameSeed and 7).toByte()
                    val second = (-first).toByte()
                    unscrambleShiftName(first.toInt(), second.toInt(), (second + 1).toByte())
                },
                arrayOf(Any::class.java, Any::class.java), state, state
            )
        }

        /**
         * Builds a helper name of 1 - third * 3 bytes starting at first * 3 + 70; with third 0 it
         * is one byte and the table is never read.
         */
        private fun unscrambleShiftName(first: Int, second: Int, third: Byte): String {
            var value = first * 3 + 70
            val length = 1 - third * 3
            var index = second + 4
            val table = shiftNameTable
            val buf = ByteArray(length)
            var pos = 0
            if (table == null) {
                value += -length
            }
            while (true) {
                val next = pos + 1
                buf[pos] = value.toByte()
                // index is incremented before the read below, so the first step used is
                // table[second + 5].
                index++
                if (next == length) {
                    return String(buf, Charsets.ISO_8859_1)
                }
                // Unlike unscramble, each step is subtracted from the running value.
                value += -table!![index]
                pos = next
            }
        }
    }


    /**
     * Size probes checked in order; the first whose predicate returns true supplies the stream
     * buffer size.
     */
    private val providers = listOf(
        SizeProbe { true }
    )

    /**
     * With the single always-true probe above, bufferSize is 2048; 16384 is used only when no
     * predicate matches.
     */
    private val bufferSize = providers.firstOrNull { it.predicate() }?.blockSize ?: 16384

    /**
     * The alias comes from Codec.KeyAlias.fromName with DEFAULT as the second argument. Any
     * exception, including the RuntimeExceptions thrown by encryptBytes and the ApiException from
     * creating keyStore, is rewrapped as DATA_STORAGE_ENCRYPTION_FAILED.
     */
    final override fun encrypt(data: ByteArray, feature: String?): EncryptedPayload {
        try {
            val alias = Codec.KeyAlias.fromName(feature, Codec.KeyAlias.DEFAULT).name
            return encryptBytes(data, loadKey(alias), alias)
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e)
        }
    }

    final override fun decrypt(encryptedData: EncryptedPayload): ByteArray {
        return decryptDispatch(encryptedData)
    }

    /**
     * loadKey generates a new key when the alias is missing, so a payload whose key was cleared or
     * rotated away is decrypted with a different key.
     */
    private fun decryptDispatch(payload: EncryptedPayload): ByteArray {
        val decrypted: ByteArray

        try {
            val key = loadKey(payload.keyAlias)
            val data = payload.data
            // The IV is taken from the payload through EncryptedPayload.dispatch, with the payload
            // itself and its identity hash as arguments.
            val iv = EncryptedPayload.dispatch(
                arrayOf<Any?>(payload), -1004523278, 1004523281, System.identityHashCode(payload)
            ) as ByteArray
            decrypted = decryptBytes(data, key, iv)
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }

        return decrypted
    }

    /**
     * Deletes the key for every alias, then removes one preference entry with a synchronous
     * commit; an exception other than KeyStoreException stops the loop before the preference is
     * removed.
     */
    final override fun clearKeys() {
        try {
            for (alias in Codec.KeyAlias.values()) {
                deleteAlias(alias.name)
            }
            prefs.edit().remove(decodeIntString(intArrayOf(), 11).intern()).commit()
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, e)
        }
    }

    /**
     * Replaces the key under the alias after the given one and returns that alias name; the key
     * under the given alias is not touched.
     */
    final override fun rotateKey(input: String?): String {
        try {
            val alias = Codec.KeyAlias.fromName(input, Codec.KeyAlias.DEFAULT).next().name
            // Deleting first forces loadKey to generate a fresh key instead of returning the
            // existing one.
            deleteAlias(alias)
            loadKey(alias)
            return alias
        } catch (e: Exception) {
            throw ApiException(InternalErrorCode.INTERNAL_ERROR, e)
        }
    }

    /**
     * Keys are read with a null password. Either a null key or a missing alias leads to generating
     * a new one, so this call never returns without a key.
     */
    private fun loadKey(keyAlias: String): Key {
        var key: Key? = keyStore.getKey(keyAlias, null)

        if (key == null || !keyStore.containsAlias(keyAlias)) {
            key = generateKey(keyAlias)
        }
        return key!!
    }

    /**
     * Keys built from a KeyGenParameterSpec are created inside the keystore provider under
     * keyAlias, which is why loadKey can later find them through keyStore. They are 128-bit,
     * allowed for both encryption and decryption, and need no user authentication.
     */
    private fun generateKey(keyAlias: String): Key {
        val algorithm = decodeCharString(3, 78, "").intern()
        val keyGenerator = KeyGenerator.getInstance(algorithm, decodeCharString(15, 3, "").intern())
        val initParams = KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
        val blockMode = decodeIntString(intArrayOf(161302314, 561982268), 3)
        initParams.apply {
            setBlockModes(blockMode.intern())
            setEncryptionPaddings(decodeCharString(12, 6, "").intern())
            setUserAuthenticationRequired(false)
            // With randomized encryption not required, a caller could supply its own IV;
            // encryptBytes does not, so the cipher chooses one and it is stored in the payload.
            setRandomizedEncryptionRequired(false)
        }
        initParams.setKeySize(128)
        keyGenerator.init(initParams.build())
        return keyGenerator.generateKey()
    }

    /**
     * A missing alias is a no-op, and a failed delete is only logged, so clearKeys and rotateKey
     * continue.
     */
    private fun deleteAlias(keyAlias: String) {
        if (!hasAlias(keyAlias)) {
            return
        }
        try {
            keyStore.deleteEntry(keyAlias)
        } catch (e: KeyStoreException) {
            logger.warn(decodeIntString(intArrayOf(), 20).intern(), e)
        }
    }

    /**
     * A keystore error counts as "absent", which makes deleteAlias skip that alias.
     */
    private fun hasAlias(keyAlias: String): Boolean {
        try {
            return keyStore.containsAlias(keyAlias)
        } catch (e: KeyStoreException) {}
        return false
    }

    /**
     * A new Cipher is created for every call, so no cipher state is shared between operations.
     */
    private fun createCipher(): Cipher {
        return Cipher.getInstance(decodeCharString(20, 116, "").intern())
    }

    private fun encryptBytes(bytes: ByteArray, key: Key, keyAlias: String) : EncryptedPayload {
        val rawEncrypted: ByteArray

        try {
            val cipher = createCipher()
            // No IV is passed on encryption, so cipher.iv is read after init and returned with the
            // ciphertext for decryptBytes to reuse.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            rawEncrypted = runCipher(cipher, bytes)
            return EncryptedPayload(rawEncrypted, cipher.iv, keyAlias)
        } catch (e: InvalidKeyException) {
            // The message lists the alias, the key's algorithm, its format and its encoded length,
            // with fallback text when getEncoded returns null.
            throw RuntimeException(
                decodeIntString(intArrayOf(), 16).intern() + keyAlias +
                    decodeIntString(intArrayOf(), 7).intern() + key.algorithm +
                    decodeCharString(9, 13, "").intern() + key.format +
                    decodeIntString(intArrayOf(), 9).intern() +
                    (key.encoded?.size?.toString() ?: decodeCharString(1, 78, "").intern()),
                e
            )
        } catch (e: GeneralSecurityException) {
            throw RuntimeException(e)
        } catch (e: IOException) {
            throw RuntimeException(e)
        }
    }

    private fun decryptBytes(encryptedBytes: ByteArray, key: Key, iv: ByteArray) : ByteArray {
        try {
            val cipher = createCipher()
            // Decryption needs the exact IV bytes recorded by encryptBytes.
            val ivSpec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            return runCipher(cipher, encryptedBytes)
        } catch (e: GeneralSecurityException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: IOException) {
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        }
    }

    private fun runCipher(cipher: Cipher, inputBytes: ByteArray): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val inputStream = ByteArrayInputStream(inputBytes)
        // Closing the CipherOutputStream runs the cipher's final step and writes the last block,
        // so the output is read only after the close.
        val cipheredStream = CipherOutputStream(outputStream, cipher)

        try {
            inputStream.copyTo(cipheredStream, bufferSize)
            inputStream.close()
            cipheredStream.close()
        } catch (e: Throwable) {
            try {
                cipheredStream.close()
            } catch (closeError: IOException) {
                logger.error(decodeIntString(intArrayOf(), 22).intern(), closeError)
            }
            throw e
        }
        return outputStream.toByteArray()
    }

    /**
     * Pairs a predicate with a fixed block size of 2048. equals compares predicates with their own
     * equals, so two probes built from separate lambdas are normally unequal.
     */
    class SizeProbe(val predicate: () -> Boolean) {
        val blockSize = 2048

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other !is SizeProbe) {
                return false
            }
            if (predicate != other.predicate) {
                return false
            }
            return blockSize == other.blockSize
        }

        override fun hashCode(): Int {
            return predicate.hashCode() * 31 + blockSize.hashCode()
        }

        /**
         * Text is assembled from decodeProbeString pieces around the predicate and blockSize,
         * ending with ')'.
         */
        override fun toString(): String {
            return decodeProbeString(127, null, null, "").intern() + predicate +
                decodeProbeString(127, null, null, "").intern() + blockSize + ')'
        }

        private companion object {
            /**
             * Step bytes for unscrambleProbeName; element 1 also seeds the helper names built in
             * the lambdas below.
             */
            private var probeNameTable: ByteArray? = byteArrayOf()
            private var probeCharTable: CharArray? = charArrayOf()
            private var probeKey = -1127226174
            /**
             * Together with decodeFromBytes this picks the source branch in decodeProbeString;
             * bytes are checked first.
             */
            private var decodeFromChars = true
            private var decodeFromBytes = true

            // Decodes a string by reading its source backwards through the transformed character table.
            private fun decodeProbeString(offset: Int, encoded: String?, codes: IntArray?, encodedBytes: String?): String {
                // Only the source of the chosen branch has to be non-null; toString passes null
                // for encoded and codes and a value for encodedBytes.
                val bytes = encodedBytes?.toByteArray(charset(""))
                val chars = encoded?.toCharArray()
                val state = CursorState()
                var table = probeCharTable
                if (table != null) {
                    val transformed = CharArray(table.size)
                    for (k in table.indices) {
                        transformed[k] = invokeCached(
                            -896751401, 1353, 17334.toChar(), 26,
                            {
                                val seed = probeNameTable!![1]
                                val first = (-seed).toByte()
                                unscrambleProbeName(first, (first + 1).toByte(), seed.toInt())
                            },
                            arrayOf(Int::class.java), table[k].code
                        ) as Char
                    }
                    table = transformed
                }
                // Every output char is lowered by this key, which comes from probeKey through a
                // cached helper.
                val key = invokeCached(
                    1696793322, 1471, '\u0000', 19,
                    {
                        val first = (-probeNameTable!![1]).toByte()
                        val second = (first + 1).toByte()
                        unscrambleProbeName(first, second, second.toInt())
                    },
                    arrayOf(Int::class.java), probeKey
                ) as Int
                if (decodeFromBytes) {
                    state.length = bytes!!.size
                    val out = CharArray(state.length)
                    state.index = 0
                    // The source is read from last to first, so bytes [b0, b1, b2] give out[0]
                    // from b2; each value plus offset indexes the table, where offset moves signed
                    // byte values into table positions.
                    while (state.index < state.length) {
                        out[state.index] = (table!![bytes[state.length - 1 - state.index] + offset].code - key).toChar()
                        advanceCursor(state)
                    }
                    return String(out)
                }
                if (decodeFromChars) {
                    state.length = chars!!.size
                    val out = CharArray(state.length)
                    state.index = 0
                    // Here offset is subtracted from the char code instead of being added.
                    while (state.index < state.length) {
                        out[state.index] = (table!![chars[state.length - 1 - state.index].code - offset].code - key).toChar()
                        advanceCursor(state)
                    }
                    return String(out)
                }
                state.length = codes!!.size
                val out = CharArray(state.length)
                state.index = 0
                // This last branch steps its index directly instead of through advanceCursor.
                while (state.index < state.length) {
                    out[state.index] = (table!![codes[state.length - 1 - state.index] - offset].code - key).toChar()
                    state.index++
                }
                return String(out)
            }

            /**
             * Advances a CursorState through a cached helper; the loops in decodeProbeString end
             * only because of this call.
             */
            private fun advanceCursor(state: CursorState) {
                invokeCached(
                    -784771689, 1673, 1259.toChar(), 20,
                    {
                        val first = (-probeNameTable!![1]).toByte()
                        val second = (first + 1).toByte()
                        unscrambleProbeName(first, second, second.toInt() or 9)
                    },
                    arrayOf(Any::class.java, Any::class.java), state, state
                )
            }

            /**
             * Builds a name of 1 - 2 * count bytes starting at seed + 107, adding one table step
             * per byte; with count 0 it is one byte and the table is never read.
             */
            private fun unscrambleProbeName(offset: Byte, count: Byte, seed: Int): String {
                var value = seed + 107
                var index = offset + 4
                val table = probeNameTable
                val doubled = count * 2
                val buf = ByteArray(1 - doubled)
                val last = 0 - doubled
                var pos = -1
                // Without a table, the start value becomes last + index.
                if (table == null) {
                    value = last + index
                }
                while (true) {
                    pos++
                    buf[pos] = value.toByte()
                    index++
                    if (pos == last) {
                        return String(buf, Charsets.ISO_8859_1)
                    }
                    value += table!![index]
                }
            }
        }
    }

}
