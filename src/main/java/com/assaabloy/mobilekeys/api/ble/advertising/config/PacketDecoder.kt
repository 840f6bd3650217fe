/*
 * Decodes a BLE advertising configuration from a buffer of tag-length-value records, filling a
 * BleAdvertisingConfig.Builder with one record per tag. decode walks the records with ChunkReader
 * and hands each one to decodeRecord, which wraps that record's bytes and parses them by tag. When
 * no first record is applied, decode logs a warning and returns the config it was given. Warning
 * texts are stored as int arrays and turned into strings by decodeText, which needs keyTable to be
 * set and uses nameSeed and decodeString to name the methods it looks up by reflection. Methods
 * resolved this way are stored in ReflectionCache.methodCache under fixed ids, so later calls
 * reuse them instead of resolving the class again.
 */
package com.assaabloy.mobilekeys.api.ble.advertising.config

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.ble.frames.ChunkReader
import com.assaabloy.mobilekeys.api.ble.frames.TlvHeader
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.common.bytes.fromBuffer
import com.runtime.cipher.BlockCipher
import java.lang.reflect.Method
import java.nio.ByteBuffer

internal class PacketDecoder private constructor() {
    companion object {
        // Source bytes for reflective method names.
        private val nameBytes: ByteArray?
        private val nameSeed: Int
        // Subkeys for the string decoder.
        private var keyTable: IntArray? = null
        // Control flow counters.
        private var textSeed: Int
        private var textStep: Int
        /**
         * flowSeed and flowStep are advanced in turn by decode and decodeRecord, and each new
         * value is taken modulo 128. They live in the companion object, so every call reads and
         * writes the same pair.
         */
        private var flowSeed: Int
        private var flowStep: Int
        /**
         * Obtained in init from a static method resolved by reflection and called with
         * PacketDecoder's class. It reports records that cannot be used.
         */
        private val logger: Log4KeysLogger

        init {
            nameBytes = byteArrayOf()
            nameSeed = 242
            textSeed = 0
            textStep = 1
            flowSeed = 0
            flowStep = 1
            // keyTable has to be filled here, before any decode call, because decodeText
            // dereferences it with !! and copies 18 subkeys from it.
            initKeyTable()
            PacketDecoder()
            // A reflection failure is rethrown as its cause when it has one, so an exception
            // raised inside the invoked method appears as itself rather than wrapped in
            // InvocationTargetException. Any error here fails class initialization.
            logger = try {
                var method = ReflectionCache.methodCache.get(1405106203)
                if (method == null) {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    method = (ReflectionCache.resolveClass(
                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 702,
                        Color.red(0).toChar(), 43 - (ViewConfiguration.getTouchSlop() shr 8)) as Class<*>)
                        .getMethod("", Class::class.java)
                    ReflectionCache.methodCache.put(1405106203, method)
                }
                (method as Method).invoke(null, PacketDecoder::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val step = flowSeed + 95
            flowStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
        }

        @JvmStatic
        fun decode(buffer: ByteBuffer, config: BleAdvertisingConfig): BleAdvertisingConfig {
            // array() throws for buffers with no accessible backing array. The reader starts at
            // arrayOffset plus position, so a sliced or partly read buffer is decoded from its
            // current position over its remaining bytes. The buffer's own position is not moved.
            val bytes = buffer.array()
            val reader = ChunkReader(bytes, buffer.arrayOffset() + buffer.position(), buffer.remaining())
            val builder = BleAdvertisingConfig.Builder()
            // If the buffer holds no records, next returns null, and control goes straight to the
            // warning path, which returns the original config unchanged.
            val first = reader.next()
            if (first != null) {
                val step = flowSeed + 35
                flowStep = step % 128
                if (if (step % 2 == 0) !decodeRecord(bytes, builder, first) else decodeRecord(bytes, builder, first)) {
                    // Records after the first one are applied without checking their result.
                    do {
                        // The loop ends when reader.next returns null. A later record with an
                        // unknown tag is only logged by decodeRecord and does not stop the loop.
                        val more = reader.next()?.let {
                            decodeRecord(bytes, builder, it)
                            Unit
                        }
                    } while (more != null)
                    // The builder is built only on this path, so the caller never receives a
                    // partly filled config from a failed decode.
                    val decoded = builder.build()
                    val exitStep = flowStep + 95
                    flowSeed = exitStep % 128
                    return decoded
                }
            }
            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
            val length = 41 - (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1)
            val out = arrayOfNulls<Any>(1)
            // decodeText puts its result in out[0]. The 22 ints here give 44 chars, of which the
            // first length are kept.
            decodeText(intArrayOf(1593329046, 1907688223, 1588806945, 1905525133, 1588347981, 1906245903, 1589003450, 1910177798, 1588676101, 1905197183, 1589462939, 1910178140, 1588217302, 1906246638, 1588479316, 1905918120, 1588676021, 1904803841, 1589462104, 1906180498, 1591231640, 1905197777), length, out)
            logger.warn((out[0] as String).intern())
            val step = flowSeed + 21
            flowStep = step % 128
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            // The caller's config comes back as it was passed in, with nothing from the buffer
            // applied.
            return config
        }

        private fun decodeRecord(bytes: ByteArray, builder: BleAdvertisingConfig.Builder, header: TlvHeader): Boolean {
            val step = flowSeed + 93
            flowStep = step % 128
            // wrap sets position to header.offset and limit to offset plus length over the shared
            // array. For example, offset 6 and length 4 give position 6, limit 10 and remaining 4,
            // so each parser sees only this record's value.
            val buffer = ByteBuffer.wrap(bytes, header.offset, header.length)
            when (header.tag) {
                // Tag 1 goes through the builder's static dispatch, with the builder and the
                // parsed opening settings as arguments. The result is cast but not kept.
                1 -> BleAdvertisingConfig.Builder.dispatch(arrayOf<Any>(builder, OpeningSettings.parse(buffer)),
                    -1165412391, 1165412391, System.identityHashCode(builder)) as BleAdvertisingConfig.Builder
                // Header and payload take every remaining byte of the record. The payload is kept
                // as a LazyBytes, so its copy is made only when lazyBytes is read.
                2 -> builder.setHeader(Header(fromBuffer(buffer, buffer.remaining())))
                3 -> builder.setPayload(LazyBytes.fromBuffer(buffer))
                4 -> builder.setConnectionConfig(ConnectionConfig.parse(buffer))
                else -> {
                    val length = (ViewConfiguration.getTapTimeout() shr 16) + 23
                    val out = arrayOfNulls<Any>(1)
                    // Unknown tags log the decoded prefix followed by the tag number and report
                    // failure. The 12 ints here give 24 chars before the string is cut to length.
                    decodeText(intArrayOf(1588282652, 1907228791, 1589069097, 1904935149, 1589396978, 1905197791, 1589331618, 1904803895, 1593329079, 1904803917, 1593328954, 1905918622), length, out)
                    logger.warn(StringBuilder().append((out[0] as String).intern()).append(header.tag).toString())
                    return false
                }
            }
            val exitStep = flowStep + 109
            flowSeed = exitStep % 128
            if (exitStep % 2 != 0) {
                val trap = 5 / 0
            }
            return true
        }

        /**
         * Turns encoded ints into a string. Each int holds two 16-bit chars, and each pair of ints
         * forms one block run through 16 Feistel rounds with 18 subkeys, the last two applied
         * after the final swap. Each subkey is a keyTable entry mapped through an int-to-int
         * method resolved by reflection. The string is stored in out[0] instead of being returned.
         */
        private fun decodeText(encoded: IntArray, length: Int, out: Array<Any?>) {
            val state = BlockCipher()
            val block = CharArray(4)
            val chars = CharArray(encoded.size * 2)
            // Only the length of this first mapped array is used, to size subkeys. The table
            // copied into subkeys is mapped again further down.
            val source = keyTable
            var keys = source
            if (source != null) {
                val mapped = IntArray(source.size)
                for (i in source.indices) {
                    val step = textSeed + 61
                    textStep = step % 128
                    mapped[i] = try {
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val classId = KeyEvent.getModifierMetaStateMask().toByte() + 1674
                            val classKey = (1259 - (ViewConfiguration.getLongPressTimeout() shr 16)).toChar()
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.resolveClass(classId, classKey,
                                21 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)) as Class<*>
                            val first = (nameSeed and 0xf).toByte()
                            val second = (first - 2).toByte()
                            method = owner.getMethod(decodeString(first, second.toShort(), (second - 1).toByte()),
                                Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, source[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                keys = mapped
            }
            val keysLength = keys!!.size
            val subkeys = IntArray(keysLength)
            val tableSource = keyTable
            var table = tableSource
            if (tableSource != null) {
                val step = textStep + 121
                textSeed = step % 128
                val tableLength: Int
                val mapped: IntArray
                if (step % 2 != 0) {
                    tableLength = tableSource.size
                    mapped = IntArray(tableLength)
                } else {
                    tableLength = tableSource.size
                    mapped = IntArray(tableLength)
                }
                for (i in 0 until tableLength) {
                    val roundStep = textStep + 11
                    textSeed = roundStep % 128
                    mapped[i] = try {
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val owner = ReflectionCache.resolveClass((android.os.Process.myTid() shr 22) + 1673,
                                (TextUtils.getOffsetAfter("", 0) + 1259).toChar(), 20 - Color.alpha(0)) as Class<*>
                            val first = (nameSeed and 0xf).toByte()
                            val second = (first - 2).toByte()
                            method = owner.getMethod(decodeString(first, second.toShort(), (second - 1).toByte()),
                                Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, tableSource[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                table = mapped
            }
            // Copies keysLength entries, which is 18 for the current keyTable, so subkeys[16] and
            // subkeys[17] exist for the steps after the rounds.
            System.arraycopy(table, 0, subkeys, 0, keysLength)
            state.index = 0
            // Feistel decoding of two ints (four chars) per block.
            while (state.index < encoded.size) {
                // encoded must have an even size, because each block reads the ints at index and
                // index + 1. For example, 0x00410042 splits into the chars 0x0041 and 0x0042.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockCipher.reorderKeys(subkeys)
                for (round in 0 until 16) {
                    state.left = state.left xor subkeys[round]
                    val mixed = BlockCipher.mix(state.left)
                    // Each round's new right half comes from a method resolved by reflection,
                    // which is given the state and the mixed left half. The old right half becomes
                    // the new left half.
                    val next = try {
                        var method = ReflectionCache.methodCache.get(-574226075)
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val owner = ReflectionCache.resolveClass(
                                (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 976,
                                View.resolveSize(0, 0).toChar(), 17 - TextUtils.getOffsetAfter("", 0)) as Class<*>
                            val first: Byte = 0
                            val second: Byte = first
                            method = owner.getMethod(decodeString(first, second.toShort(), (second - 1).toByte()),
                                Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(-574226075, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }
                // After the rounds the halves are swapped back. Then the right half is XORed with
                // subkeys[16] and the left half with subkeys[17].
                val swap = state.left
                state.left = state.right
                state.right = swap
                state.right = state.right xor subkeys[16]
                state.left = state.left xor subkeys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.reorderKeys(subkeys)
                chars[state.index * 2] = block[0]
                chars[state.index * 2 + 1] = block[1]
                chars[state.index * 2 + 2] = block[2]
                chars[state.index * 2 + 3] = block[3]
                // Nothing else in this loop changes state.index, so this call, which is given the
                // state, is what moves decoding on to the next block. Chars are placed at index *
                // 2, which gives four new chars per block when index moves by two.
                try {
                    var method = ReflectionCache.methodCache.get(-873561387)
                    if (method == null) {
                        val owner = ReflectionCache.resolveClass(2017 - (ViewConfiguration.getScrollBarSize() shr 8),
                            (Drawable.resolveOpacity(0, 0) + 49682).toChar(), Color.rgb(0, 0, 0) + 16777235) as Class<*>
                        val first: Byte = 1
                        val second = (first - 1).toByte()
                        method = owner.getMethod(decodeString(first, second.toShort(), (second - 1).toByte()),
                            Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(-873561387, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept. If length is larger than encoded.size * 2, the
            // String constructor throws.
            val text = String(chars, 0, length)
            val step = textSeed + 99
            textStep = step % 128
            out[0] = text
        }

        /**
         * Builds count * 4 + 1 bytes. The first byte is 115 minus shift, or start + 4 minus count
         * * 4 when nameBytes is null. Each later byte subtracts the nameBytes entry at an index
         * that starts at start + 5 and rises by one per byte. With count 0, a single char is
         * returned without reading nameBytes. Each byte becomes one char with a zero high byte.
         */
        private fun decodeString(shift: Byte, count: Short, start: Byte): String {
            var index = start + 4
            val source = nameBytes
            var value = 115 - shift
            val last = count * 4
            val result = ByteArray(last + 1)
            var position: Int
            if (source == null) {
                value = -last + index
                position = 0
            } else {
                position = 0
            }
            while (true) {
                index++
                result[position] = value.toByte()
                val nextPosition = position + 1
                if (position == last) {
                    return java.lang.String(result, 0).toString()
                }
                val delta = source!![index]
                position = nextPosition
                value = -delta + value
            }
        }

        /**
         * Sets the 18 keyTable entries that decodeText maps into its subkeys. This must run before
         * any call to decodeText.
         */
        internal fun initKeyTable() {
            keyTable = intArrayOf(-298878158, 1923828528, -1150452968, -555989188, 1827204349, -1531688751, 734894082, -2007052260, 222124127, 1331046401, 967967218, -1980844897, 1372756503, -594933198, 611394855, -47582335, -1453441508, -1297082045)
        }
    }
}
