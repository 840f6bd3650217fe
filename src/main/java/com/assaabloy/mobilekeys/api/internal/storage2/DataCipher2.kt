/*
 * Wraps the inherited Codec transforms for stored key data with error handling: each failure is
 * logged, recorded as a statistics event on the live MobileKeysImpl and rethrown as an
 * ApiException. encrypt and toBytes both run the one-argument decrypt, while fromBytes funnels
 * chunks through ByteCodec.dispatch into the two-argument encrypt. Log messages come from
 * decodeString, which reads the shared companion tables. Every reflective lookup goes through
 * invokeCached, so each method id is resolved once and then served from
 * ReflectionCache.methodCache.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsEvent
import com.assaabloy.mobilekeys.api.internal.statistics.KeyErrorEvent
import com.assaabloy.mobilekeys.api.internal.statistics.OperationEvent
import com.assaabloy.mobilekeys.api.internal.statistics.OperationEvent.OperationType
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.util.ByteCodec

import com.decoder.runtime.DecoderState

import java.io.UnsupportedEncodingException
import java.lang.reflect.Method
import java.security.InvalidKeyException

import org.bouncycastle.util.encoders.DecoderException

abstract class DataCipher2 : Codec {

    /**
     * Assigned once in init and used only on the failure paths of encrypt and fromBytes.
     */
    private val logger: Log4KeysLogger

    init {
        // The logger factory is resolved reflectively through the shared method cache
        this.logger = invokeCached(1405106203, arrayOf(DataCipher2::class.java)) {
            (ReflectionCache.resolveClass(703, '\u0000', 43) as Class<*>).getMethod("", Class::class.java)
        } as Log4KeysLogger
    }

    /**
     * Serializes to byte[][]
     */
    fun encrypt(src: EncryptedPayload): Array<ByteArray> {
        try {
            // The byte result of decrypt is cut into chunks by ByteCodec.split, so a failure in
            // either step lands in the handlers below.
            val bytes: ByteArray = decrypt(src)
            val serialized = ByteCodec.split(bytes)
            return serialized
        } catch (e: UnsupportedEncodingException) {
            reportStatistic(OperationEvent(OperationType.DECRYPTION))
            logger.error(decodeString(6023.toChar(), 31, 0).intern(), e)
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: DecoderException) {
            reportStatistic(OperationEvent(OperationType.DECRYPTION))
            logger.error(decodeString(6023.toChar(), 31, 0).intern(), e)
            throw ApiException(InternalErrorCode.DATA_STORAGE_DECRYPTION_FAILED, e)
        } catch (e: ApiException) {
            // An ApiException is counted but not logged, and it is rethrown unchanged so its own
            // error code survives.
            reportStatistic(OperationEvent(OperationType.DECRYPTION))
            throw e
        }

    }

    /**
     * Serializes to byte[]
     */
    @Throws(ApiException::class)
    fun toBytes(src: EncryptedPayload): ByteArray {
        try {
            val bs: ByteArray = decrypt(src)
            return bs
        } catch (e: ApiException) {
            // A key error event is recorded only when the wrapped cause is an InvalidKeyException;
            // every ApiException is still rethrown as is.
            if (e.cause is InvalidKeyException) {
                reportStatistic(KeyErrorEvent())
            }
            throw e
        }

    }

    fun fromBytes(chunks: Array<ByteArray>, str: String?): EncryptedPayload {
        return try {
            // The dispatch result must be a ByteArray or the cast throws ClassCastException, which
            // none of the handlers below catch.
            encrypt(ByteCodec.dispatch(arrayOf<Any>(chunks), 841905883, -841905883, System.currentTimeMillis().toInt()) as ByteArray, str)
        } catch (e: ApiException) {
            logger.error(decodeString(53831.toChar(), 22, 31).intern(), e)
            reportStatistic(OperationEvent(OperationType.ENCRYPTION))
            throw e
        } catch (e2: UnsupportedEncodingException) {
            logger.error(decodeString(53831.toChar(), 22, 31).intern(), e2)
            reportStatistic(OperationEvent(OperationType.ENCRYPTION))
            throw ApiException(InternalErrorCode.DATA_STORAGE_ENCRYPTION_FAILED, e2)
        }

    }

    private fun reportStatistic(event: StatisticsEvent) {
        val obj = MobileKeysApi.getInstance().mobileKeys
        // Events are dropped silently when the API's mobileKeys is not a MobileKeysImpl or when it
        // has no statistics sink.
        val impl = if (obj is MobileKeysImpl) obj else null
        if (impl != null) {
            val statisticsSink = impl.getStatisticsSink()
            statisticsSink?.record(event)
        }
    }

    companion object {
        /**
         * decodeString reads its encoded characters from here at offset plus position, so offset +
         * length must stay within this array.
         */
        private var charKeys: CharArray = kotlin.CharArray(0)
        /**
         * Passed unchanged as the third argument of the per-character call in decodeString.
         */
        private var longKey: Long = -6862908545025611961L
        /**
         * methodName reads this table starting after its first byte; with count 0 no byte is read.
         */
        private var stringBytes: ByteArray? = byteArrayOf()

        /**
         * Looks up a method through the shared reflection cache and invokes it statically,
         * rethrowing the underlying cause of any failure.
         */
        @JvmStatic
        private fun invokeCached(id: Int, args: Array<Any?>, lookup: () -> Method): Any? {
            try {
                // The lookup lambda runs only on a cache miss, so later calls with the same id
                // skip reflection entirely.
                var method = ReflectionCache.methodCache.get(id)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methodCache.put(id, method)
                }
                // The receiver is null, so the resolved method must be static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflective failures usually arrive wrapped, so the cause is rethrown when
                // present; lookup errors with no cause are rethrown themselves.
                throw e.cause ?: e
            }
        }

        /** Moves the decoder state on to the next position. */
        @JvmStatic
        private fun advance(state: DecoderState) {
            invokeCached(2015911931, arrayOf(state, state)) {
                (ReflectionCache.resolveClass(1759, '\u0000', 20) as Class<*>)
                    .getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
            }
        }

        /** Decodes [length] characters of [charKeys] starting at [offset] using [key]. */
        @JvmStatic
        private fun decodeString(key: Char, length: Int, offset: Int): String {
            val state = DecoderState()
            val values = LongArray(length)
            state.index = 0
            // Both loops end only because advance moves state.index forward; position is captured
            // first so the value is stored at the index it was computed for.
            while (state.index < length) {
                val position = state.index
                val encoded = charKeys[offset + state.index]
                // Each encoded character's code is expanded to a Long, then combined with its
                // position, longKey and the key character.
                val expanded = invokeCached(1115995825, arrayOf(encoded.code)) {
                    (ReflectionCache.resolveClass(1137, 47300.toChar(), 18) as Class<*>)
                        .getMethod(methodName(0, 7, 0), Int::class.javaPrimitiveType)
                } as Long
                val index = state.index.toLong()
                val keyValue = longKey
                val decoded = invokeCached(609854218, arrayOf(expanded, index, keyValue, key.code)) {
                    (ReflectionCache.resolveClass(1563, 9505.toChar(), 19) as Class<*>)
                        .getMethod(
                            methodName(0, 2, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                } as Long
                values[position] = decoded
                advance(state)
            }
            // Each decoded Long is narrowed to its low 16 bits to form one character.
            val chars = CharArray(length)
            state.index = 0
            while (state.index < length) {
                chars[state.index] = values[state.index].toInt().toChar()
                advance(state)
            }
            return String(chars)
        }

        /** Builds a reflective member name from [stringBytes]. */
        @JvmStatic
        private fun methodName(count: Int, start: Int, offset: Int): String {
            var value = 119 - start
            // Length is count * 3 + 1, so the count of 0 used in every call here gives a
            // one-character name.
            val length = count * 3 + 1
            val table = stringBytes
            var index = 3 - offset * 4
            val bytes = ByteArray(length)
            if (table == null) {
                value += -index
            }
            var position = 0
            // The first character's code is 119 minus start; the loop returns as soon as length
            // characters are written, so with length 1 the table is never read.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                index++
                if (next == length) {
                    return String(CharArray(length) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                value += -table!![index]
                position = next
            }
        }
    }

}
