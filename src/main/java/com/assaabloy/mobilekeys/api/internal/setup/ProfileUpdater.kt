/*
 * Sends the endpoint's application properties to the server as a chain task, and skips the request
 * when their encoded form matches what was last stored as sent. getTask builds one property map
 * from the endpoint context. It encodes that map for the change check and turns it into JSON for
 * an UPDATE request. It stores the encoding, and for personalized endpoints the update time, only
 * after an accepted status. Every outcome comes back as a CallbackResult around the same callback,
 * with an ApiException on a rejected status or a storage failure. The companion holds a
 * reflectively resolved logger, an Adler-32 helper over property values, and the string and name
 * builders used for messages and reflective lookups.
 */
package com.assaabloy.mobilekeys.api.internal.setup

import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.Process
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.ApplicationProperty
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.http.HttpClient
import com.assaabloy.mobilekeys.api.internal.chain.TaskProvider
import com.assaabloy.mobilekeys.api.internal.chain.TaskResult
import com.assaabloy.mobilekeys.api.internal.chain.CallbackResult
import com.assaabloy.mobilekeys.api.internal.http.StorageException
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.common.bytes.codec.ByteCodec
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty
import com.assaabloy.mobilekeys.endpointApi.dto.UpdateProperties
import com.decoder.state.ConnectionListener
import com.google.gson.Gson

import java.lang.reflect.Method
import java.util.zip.Adler32

/**
 * Properties is a vararg, so zero or more ApplicationProperty values are passed to the mapper in
 * the order given.
 */
class ProfileUpdater(
    private val apiClient: HttpClient,
    private val callback: MobileKeysCallback,
    private val config: EndpointContext,
    private vararg val properties: ApplicationProperty
) : TaskProvider {

    override fun getTask(): TaskResult {
        // Built from the endpoint's info, device and configuration plus the extra properties, this
        // one map feeds both the change check and the request body.
        val updatedProperties = EndpointPropertyMapper.buildProperties(config.info, config.device, config.configuration ,*properties)
        // The encoded form is only compared with, and later stored as, the last sent properties;
        // the server receives the JSON built below instead.
        val encodedProperties: String = ByteCodec.encodeMap(
            updatedProperties,
            ByteCodec.Encoder.DEFAULT
        )
        // If nothing changed since the last accepted update, the task completes with no network
        // call and leaves stored state untouched.
        if (encodedProperties == config.device.lastSentProperties()) {
            return CallbackResult(callback)
        }
        try {
            val updateProperties: String = Gson().toJson(UpdateProperties().withProperties(updatedProperties))
            // Sent with the device credentials to the URL from buildDownloadUrl; any exception
            // other than StorageException propagates out of getTask.
            val response = apiClient.execute(buildDownloadUrl(), updateProperties, HttpClient.HttpMethod.UPDATE, config.device.credentials())
            // Only 200, 201, 202 and 204 count as success. For example, 203 or 404 takes the error
            // branch and nothing is saved, so the next run sends the same properties again.
            if (response.code != 200 && response.code != 201 && response.code != 202 && response.code != 204
            ) {
                // The error message is two built strings placed around the response code, followed
                // by the response body.
                return CallbackResult(
                    callback, ApiException(
                        InternalErrorCode.INTERNAL_ERROR,
                        decode(
                            Process.myTid() shr 22, "\udd65\u79f2\udcaa\u505d\udd44\u79eb\udca0\u505b\udd10\u79f6\udca6\u5059\udd10\u79e7\udca0\u5058\udd40\u79ed\udca7\u5052\udd44\u79a5\udcbd\u501c\udd40\u79f0\udca1\u504c\udd55\u79f0\udcba\u5055\udd55\u79f1\udcee\u505a\udd51\u79eb\udca2\u5059\udd54\u79a2\udcb9\u5055\udd44\u79ea\udcee\u5074\udd64\u79d6\udc9e\u501c",
                            (24217 - KeyEvent.getModifierMetaStateMask().toByte()).toChar(), "\u0000\u0000\u0000\u0000", "\u006f\u0033\u0034\u0023"
                        ).intern() + response.code + decode(
                            ViewConfiguration.getGlobalActionKeyTimeout().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } - 1, "\uc086\u707e\u5fa6\u4e83\uc0ce\u7027\u5ffe\u4ecc",
                            Color.blue(0).toChar(), "\u0000\u0000\u0000\u0000", "\u0072\u0077\u002f\u007b"
                        ).intern() + response.body
                    )
                )
            }
            // Saved only after an accepted status, so the check above skips the next identical
            // update.
            config.device.saveSentProperties(encodedProperties)
            // The update time is stored per seosId and only for personalized endpoints; other
            // endpoints still get their sent properties saved.
            if (config.info.isPersonalized) {
                config.device.saveUpdateTime(config.info.seosId, System.currentTimeMillis())
            }
        } catch (e: StorageException) {
            // A storage failure is logged and reported to the callback as a server communication
            // failure instead of being thrown.
            logger.warn(e.message)
            return CallbackResult(callback, ApiException(InternalErrorCode.SERVER_COMMUNICATION_FAILED, e))
        }
        // Reached only after an accepted response, and reports success with no exception.
        return CallbackResult(callback)
    }

    private fun buildDownloadUrl(): String {
        // The target URL is the direct download URL tagged with the seosId by StringFormatter.
        return StringFormatter.formatTagged(config.info.directDownloadURL, config.info.seosId)
    }

    companion object {
        /**
         * decode combines these three keys with the same 64-bit mask for every output character;
         * they are declared var but only read in this code.
         */
        private var longKey: Long = -3180790866911000806L
        private var intKey: Int = 553027354
        private var charKey: Char = '\uae0c'
        /**
         * Read only by decodeName and, through its size, by the third method-name lookup in
         * decode.
         */
        private val nameKey: ByteArray = byteArrayOf()

        // The logger factory is resolved reflectively and cached by id.
        private val logger: Log4KeysLogger = try {
            // The lookup uses a fixed id, so once the Method is resolved and cached, it is reused
            // instead of resolved again.
            var method = ReflectionCache.cache.get(1405106203)
            if (method == null) {
                method = (ReflectionCache.resolveClass(
                    (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 703,
                    TextUtils.indexOf("", "", 0, 0).toChar(),
                    ViewConfiguration.getZoomControlsTimeout().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 } + 42
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache.put(1405106203, method)
            }
            (method as Method).invoke(null, ProfileUpdater::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Reflection wraps any exception the target throws, so the cause is rethrown when
            // there is one. A failure here happens while the companion is being initialised, so
            // the class cannot be used afterwards.
            throw e.cause ?: e
        }

        /**
         * Computes Adler-32 over each non-null, non-empty value in the map's iteration order, so
         * the same values in another order give a different result. An empty map, or one with only
         * null or empty values, returns 1, the Adler-32 starting value.
         */
        @JvmStatic
        fun checksumValues(props: Map<EndpointApiProperty, String?>): Long {
            val checksum = Adler32()
            for (value in props.values) {
                if (value == null || value.isEmpty()) continue
                // Each value is turned into bytes with a charset named by a built string before it
                // updates the checksum.
                checksum.update(
                    value.toByteArray(
                        charset(
                            decode(
                                Color.alpha(0) - 1269792837, "",
                                (AndroidCharacter.getMirror('0').code + 45264).toChar(), "\u0000\u0000\u0000\u0000", ""
                            ).intern()
                        )
                    )
                )
            }
            return checksum.value
        }

        // Decodes an obfuscated string constant; the mixing steps are looked up reflectively.
        private fun decode(shift: Int, encoded: String, seed: Char, table: String, keys: String): String {

            val keyChars = keys.toCharArray()
            val tableChars = table.toCharArray()
            val encodedChars = encoded.toCharArray()

            // This state object is passed to all four reflective calls. Its position drives the
            // loop, and its value supplies the new key character at the end of each step.
            val state = ConnectionListener()
            val mixedKeys = CharArray(keyChars.size)
            val mixedTable = CharArray(tableChars.size)

            // Only these working copies are mixed below, so the char arrays taken from the
            // arguments stay unchanged.
            System.arraycopy(keyChars, 0, mixedKeys, 0, keyChars.size)
            System.arraycopy(tableChars, 0, mixedTable, 0, tableChars.size)

            // keys must hold at least one character and table at least three for these two steps.
            // seed changes only the first key character, and shift only the third table character.
            mixedKeys[0] = (mixedKeys[0].code xor seed.code).toChar()
            mixedTable[2] = (mixedTable[2].code + shift.toChar().code).toChar()

            val decoded = CharArray(encodedChars.size)

            state.position = 0
            // The result has exactly one character per encoded character; an empty encoded string
            // gives an empty result without any reflective call.
            while (state.position < encodedChars.size) {
                // Index into mixedTable for this step, computed from state by a reflectively
                // resolved method.
                val tableIndex = try {
                    var method = ReflectionCache.cache.get(1676629951)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            TypedValue.complexToFraction(0, 0.0f, 0.0f).let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 1654,
                            (ExpandableListView.getPackedPositionChild(0L) + 49746).toChar(),
                            18 - TextUtils.lastIndexOf("", '0', 0)
                        ) as Class<*>).getMethod(decodeName(-1, 0, 0), Any::class.java)
                        ReflectionCache.cache.put(1676629951, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // A second method picks this index from state; it decides which key and table
                // slots are overwritten at the end of the step.
                val keyIndex = try {
                    var method = ReflectionCache.cache.get(-1484491864)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 1858,
                            (35386 - Process.getElapsedCpuTime().let { if (it < 0L) -1 else if (it == 0L) 0 else 1 }).toChar(),
                            19 - ImageFormat.getBitsPerPixel(0)
                        ) as Class<*>).getMethod(decodeName(-1, 0, 1), Any::class.java)
                        ReflectionCache.cache.put(-1484491864, method)
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // The key cycles through the first four slots by position, so position 5 reads
                // slot 1; keys needs at least four characters for longer input.
                val mixedKey = mixedKeys[state.position % 4].code * 32718
                val tableChar = mixedTable[tableIndex]
                // Called only for its effect; its return value is ignored.
                try {
                    var method = ReflectionCache.cache.get(480127964)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            AudioTrack.getMinVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 1997,
                            KeyEvent.getDeadChar(0, 0).toChar(),
                            TextUtils.getOffsetBefore("", 0) + 20
                        ) as Class<*>).getMethod(
                            decodeName(-1, 0, nameKey.size.toByte().toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(480127964, method)
                    }
                    (method as Method).invoke(null, state, mixedKey, tableChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val scaledKey = mixedKeys[keyIndex].code * 32718
                val tableValue = mixedTable[tableIndex]
                // Makes the replacement table character from the scaled key and the current table
                // character.
                val mixedChar = try {
                    var method = ReflectionCache.cache.get(-1202736295)
                    if (method == null) {
                        method = (ReflectionCache.resolveClass(
                            Process.getGidForName("") + 588,
                            (Color.red(0) + 51229).toChar(),
                            AudioTrack.getMaxVolume().let { if (it > 0.0f) 1 else if (it == 0.0f) 0 else -1 } + 62
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.cache.put(-1202736295, method)
                    }
                    (method as Method).invoke(null, scaledKey, tableValue.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // Both arrays change at keyIndex, so later positions are decoded with the updated
                // key and table; the order of steps within one pass must stay as it is.
                mixedTable[keyIndex] = mixedChar
                mixedKeys[keyIndex] = state.value

                val position = state.position
                // XORs the encoded character with the freshly updated key character and with the
                // masked long key.
                val mixed = (encodedChars[state.position].code xor mixedKeys[keyIndex].code).toLong() xor
                        (longKey xor 0xd3db8f8f20f6871aUL.toLong())
                // The masked int key is cut to 32 bits and the masked char key to 16 bits before
                // the final XOR, and the result is truncated to a 16-bit Char.
                decoded[position] = ((intKey.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toLong() xor mixed xor
                        (charKey.code.toLong() xor 0xd3db8f8f20f6871aUL.toLong()).toInt().toChar().code.toLong()).toInt().toChar()

                state.position++
            }

            return String(decoded)
        }

        // Builds a reflective method name from the name key.
        private fun decodeName(start: Int, lengthSeed: Short, value: Int): String {
            // With lengthSeed 0 the result holds one byte, value + 100 truncated to a byte, and
            // the loop returns on its first pass before reading source. With lengthSeed -1 the
            // result grows to four bytes, and reading starts at index start + 5.
            val source = nameKey
            var current = value + 100
            val scaled = lengthSeed * 3
            var index = start + 4
            val result = ByteArray(1 - scaled)
            val last = 0 - scaled
            var position = 0
            while (true) {
                index++
                result[position] = current.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to exactly one character.
                    return String(result, Charsets.ISO_8859_1)
                }
                position++
                current = -source[index] + current
            }
        }
    }

}
