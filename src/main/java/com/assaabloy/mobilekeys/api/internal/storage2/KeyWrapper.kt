/*
 * Encrypts and decrypts byte payloads with a key taken from an AesCbcCipher, overwriting the key
 * copy with zeros once it has been used. encrypt rejects a key equal to AesCbcCipher.secretKey;
 * otherwise it pairs a fresh nonce with the ciphertext in an EncryptedPayload. decrypt passes the
 * payload content, the key and a byte array obtained from the payload to DataCipher.processData.
 * The companion object sets its tables once at class load, and decryptString uses them to build
 * the log and exception text. Helper methods are looked up by reflection and each Method is cached
 * in ReflectionCache.cache under a fixed integer key.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.decoder.state.ScanRecord2
import java.lang.reflect.Method
import java.util.Arrays

/**
 * Holds no key material of its own; each call asks keySource for the key again.
 */
internal class KeyWrapper(private val keySource: AesCbcCipher) : DataCipher2() {

    /**
     * Ignores its argument and always returns null.
     */
    override fun rotateKey(str: String?): String? {
        return null
    }

    /**
     * Has nothing to clear, because keys live only in local arrays that are zeroed after use.
     */
    override fun clearKeys() {}

    @Throws(ApiException::class)
    override fun encrypt(wrappedKey: ByteArray, wrapAlgorithm: String?): EncryptedPayload {
        // A fresh key array is fetched per call so it can be zeroed below without affecting
        // keySource.
        val keyBytes = keySource.getKey()
        // The sentinel key value cannot be used for encryption
        if (!Arrays.equals(AesCbcCipher.secretKey, keyBytes)) {
            // The nonce is generated before encryption and passed to both the cipher and the
            // payload, so the payload carries the value needed to decrypt it.
            val oldIv = DataCipher.newNonce()
            val encryptedKey =
                DataCipher.encrypt(wrappedKey, keyBytes, oldIv)
            Arrays.fill(keyBytes, 0.toByte())
            return EncryptedPayload(encryptedKey, oldIv, null)
        }
        // The message is written into slot 0 of a one-element array; the same arguments are used
        // twice so the log line and the exception text match.
        val logMessage = arrayOfNulls<Any>(1)
        decryptString(0, -1565903637, -110, 143064690, -38, logMessage)
        logger.error((logMessage[0] as String).intern())
        val errorMessage = arrayOfNulls<Any>(1)
        decryptString(0, -1565903637, -110, 143064690, -38, errorMessage)
        throw SecurityException((errorMessage[0] as String).intern())
    }

    @Throws(ApiException::class)
    override fun decrypt(data: EncryptedPayload): ByteArray {
        val keyBytes = keySource.getKey()
        // processData reads these three values by position: content first, then key, then the
        // array returned by EncryptedPayload.dispatch for this payload.
        val data2 = arrayOf<Any?>(
            data.getContent(),
            keyBytes,
            EncryptedPayload.dispatch(
                arrayOf<Any?>(data), -1004523278, 1004523281, System.identityHashCode(data)
            ) as ByteArray
        )
        val result: ByteArray = DataCipher.processData(data2, -2117521061, 2117521062, System.currentTimeMillis().toInt()) as ByteArray
        // Zeroed only after processData returns, because processData reads the same array.
        Arrays.fill(keyBytes, 0.toByte())
        return result
    }

    companion object {
        /**
         * Mask that is XORed with table entries and with keyA and keyE before they are used in
         * decryptString.
         */
        private const val XOR_KEY = -0x5f5847a47411507aL

        /**
         * Set once by initLookup and read only by decodeString.
         */
        private var lookupBytes: ByteArray? = null
        private var lookupOffset: Int = 0

        private var keyE: Int = 0
        private var shortTable: ShortArray? = null
        private var keyA: Int = 0
        private var byteTable: ByteArray? = null
        private var keyC: Int = 0

        /**
         * Runs before the logger initializer below, because companion members are initialized in
         * declaration order.
         */
        init {
            initLookup()
            initTables()
        }

        /**
         * The logger is produced by a static method invoked with KeyWrapper's class. The cause of
         * an invocation failure is rethrown, so callers see the underlying error instead of the
         * reflection wrapper.
         */
        private val logger: Log4KeysLogger = try {
            var method = ReflectionCache.cache[1405106203]
            if (method == null) {
                method = (ReflectionCache.loadClass(703, 0.toChar(), 43) as Class<*>)
                    .getMethod("", Class::class.java)
                ReflectionCache.cache[1405106203] = method
            }
            (method as Method).invoke(null, KeyWrapper::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        private fun initTables() {
            keyE = -692362093
            keyA = -1947291711
            keyC = 2090315361
            // byteTable is empty but not null, so decryptString takes its byte-table branches;
            // shortTable stays null.
            byteTable = ByteArray(0)
        }

        private fun initLookup() {
            lookupBytes = ByteArray(0)
            lookupOffset = 193
        }

        // Builds a reflective method name from the lookup table
        private fun decodeString(count: Int, start: Byte, base: Int): String {
            var position = 3 - start * 4
            var value = base + 110
            val source = lookupBytes
            val last = count * 2
            val out = ByteArray(last + 1)
            var index = 0
            if (source == null) {
                value = position + value
            }
            while (true) {
                position++
                out[index] = value.toByte()
                if (index == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                value += source!![position]
                index++
            }
        }

        // Decodes an obfuscated string and stores it in result[0]
        private fun decryptString(
            y: Byte,
            key: Int,
            offset: Short,
            length: Int,
            iv: Int,
            result: Array<Any?>?
        ) {
            // scanRecord2 holds the cursor state shared with the reflective helper: index,
            // counter, currentChar and previousChar.
            val scanRecord2 = ScanRecord2()
            val stringBuilder = StringBuilder()
            val key1 = keyA
            var ivLength = try {
                var method = ReflectionCache.cache[2035761575]
                if (method == null) {
                    method = (ReflectionCache.loadClass(1779, 0.toChar(), 19) as Class<*>)
                        .getMethod(decodeString(0, 0, 0), Integer.TYPE, Integer.TYPE)
                    ReflectionCache.cache[2035761575] = method
                }
                (method as Method).invoke(null, iv, key1) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // A helper result of -1 means the length must be read from the tables instead, and
            // lengthFlag then moves the start index by one.
            val lengthFlag = if (ivLength == -1) 1 else 0
            if (lengthFlag != 0) {
                // This transformed copy only decides which branch follows, since table stays
                // non-null whenever byteTable is.
                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = try {
                            var method = ReflectionCache.cache[2674902]
                            if (method == null) {
                                method = (ReflectionCache.loadClass(88, 65462.toChar(), 47) as Class<*>)
                                    .getMethod("", Integer.TYPE)
                                ReflectionCache.cache[2674902] = method
                            }
                            (method as Method).invoke(null, table[index].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    table = decoded
                }
                if (table != null) {
                    val source = byteTable
                    val tableIndex = try {
                        var method = ReflectionCache.cache[2035761575]
                        if (method == null) {
                            method = (ReflectionCache.loadClass(1779, 0.toChar(), 19) as Class<*>)
                                .getMethod(decodeString(0, 0, 0), Integer.TYPE, Integer.TYPE)
                            ReflectionCache.cache[2035761575] = method
                        }
                        (method as Method).invoke(null, key, keyE) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The entry and keyA are each unmasked, then added, and the sum is cut to a
                    // signed byte, so the resulting length lies in -128..127.
                    ivLength = ((source!![tableIndex].toLong() xor XOR_KEY).toInt().toByte() +
                            (keyA.toLong() xor XOR_KEY).toInt()).toByte().toInt()
                } else {
                    ivLength = ((shortTable!![key + (keyE.toLong() xor XOR_KEY).toInt()].toLong() xor XOR_KEY).toInt().toShort() +
                            (keyA.toLong() xor XOR_KEY).toInt()).toShort().toInt()
                }
            }
            // A length of zero or less skips decoding, and result[0] becomes an empty string.
            if (ivLength > 0) {
                // Decoding walks the table backwards from this index, one entry per character
                // after the first.
                scanRecord2.index = key + ivLength - 2 + (keyE.toLong() xor XOR_KEY).toInt() + lengthFlag
                val key3 = keyC
                // The helper sets scanRecord2.currentChar to the first character and returns the
                // builder it was given.
                val appended = try {
                    var method = ReflectionCache.cache[254079376]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(1601, 40007.toChar(), 18) as Class<*>).getMethod(
                            decodeString(0, 0, 1),
                            Any::class.java, Integer.TYPE, Integer.TYPE, Any::class.java
                        )
                        ReflectionCache.cache[254079376] = method
                    }
                    (method as Method).invoke(null, scanRecord2, length, key3, stringBuilder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(scanRecord2.currentChar)
                scanRecord2.previousChar = scanRecord2.currentChar
                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        decoded[index] = (table[index].toLong() xor XOR_KEY).toInt().toByte()
                    }
                    table = decoded
                }
                // Only whether a table exists matters here; the loop below rereads byteTable
                // directly.
                val byteTableFlag = table != null
                scanRecord2.counter = 1
                // Each later character equals the previous character plus the unmasked entry added
                // to offset, truncated, then XORed with y. For example, previous 100 with entry +
                // offset = 5 and y = 0 gives 105.
                while (scanRecord2.counter < ivLength) {
                    if (byteTableFlag) {
                        val value = (byteTable!![scanRecord2.index--].toLong() xor XOR_KEY).toInt().toByte()
                        scanRecord2.currentChar =
                            (scanRecord2.previousChar.code + ((value + offset).toByte().toInt() xor y.toInt())).toChar()
                    } else {
                        val value = (shortTable!![scanRecord2.index--].toLong() xor XOR_KEY).toInt().toShort()
                        scanRecord2.currentChar =
                            (scanRecord2.previousChar.code + ((value + offset).toShort().toInt() xor y.toInt())).toChar()
                    }
                    stringBuilder.append(scanRecord2.currentChar)
                    scanRecord2.previousChar = scanRecord2.currentChar
                    scanRecord2.counter++
                }
            }
            // Callers must pass a non-null array with at least one slot.
            result!![0] = stringBuilder.toString()
        }
    }
}
