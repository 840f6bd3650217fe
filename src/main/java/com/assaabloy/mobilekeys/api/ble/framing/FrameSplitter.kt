/*
 * Cuts an outgoing byte payload into frames sized to a negotiated MTU, and turns one received
 * chunk back into a typed frame with its header counter and content. configure derives two limits
 * from the MTU: maxLength, the largest chunk parseFrame accepts, and chunkSize, the content bytes
 * per frame that split passes to chunk. The constructor runs configure(23), so both limits are set
 * before any split or parse. Error and log texts are rebuilt at run time by decodeText from a
 * static character table, and the helper methods it needs are found by reflection and cached in
 * ReflectionCache.methodCache under fixed integer keys.
 */
package com.assaabloy.mobilekeys.api.ble.framing

import android.graphics.ImageFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.runtime.support.Callback
import java.io.ByteArrayInputStream
import java.lang.reflect.Method

class FrameSplitter {
    /**
     * Largest whole chunk parseFrame accepts, set by configure to the MTU minus 3.
     */
    private var maxLength = 0

    /**
     * Content bytes per frame used by split; one below maxLength, so one header byte plus
     * chunkSize content bytes equals exactly what parseFrame accepts.
     */
    private var chunkSize = 0

    init {
        // Starts at the smallest accepted MTU, giving maxLength 20 and chunkSize 19.
        configure(23)
    }

    fun configure(negotiatedMtu: Int) {
        // Values outside 23..517 throw before either field is touched, so the previous limits stay
        // in force; the message is a decoded text followed by the rejected value.
        if (negotiatedMtu < 23 || negotiatedMtu > 517) {
            // Each decodeText argument (key, length, offset) is built from a constant combined
            // with a platform call result.
            val threadTime = SystemClock.currentThreadTimeMillis()
            val message = arrayOfNulls<Any>(1)
            decodeText(
                (15949 - View.getDefaultSize(0, 0)).toChar(),
                19 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                ViewConfiguration.getFadingEdgeLength() shr 16,
                message
            )
            throw ReflectCallException("${(message[0] as String).intern()}$negotiatedMtu")
        }
        // Example: MTU 185 gives maxLength 182 and chunkSize 181.
        maxLength = negotiatedMtu - 3
        chunkSize = negotiatedMtu - 4

        val packedGroup = ExpandableListView.getPackedPositionForGroup(0)
        val format = arrayOfNulls<Any>(1)
        decodeText(
            ((ViewConfiguration.getJumpTapTimeout() shr 16) + 48312).toChar(),
            (if (packedGroup < 0L) -1 else if (packedGroup == 0L) 0 else 1) + 25,
            18 - TextUtils.getOffsetBefore("", 0),
            format
        )
        // The decoded text is the log message and chunkSize its argument.
        logger.debug((format[0] as String).intern(), chunkSize)
    }

    /**
     * One chunk yields a SINGLE frame with counter 0. Otherwise the first chunk is FIRST, the last
     * is LAST with counter 0, and each chunk in between is MIDDLE, its counter being the number of
     * chunks still to come after it, kept to its low five bits.
     */
    fun split(data: ByteArray): List<BleEvent> {
        val out = mutableListOf<BleEvent>()
        val chunks = chunk(data, chunkSize)
        val total = chunks.size
        // Covers non-empty data no longer than chunkSize; the original array is wrapped rather
        // than the chunk copy.
        if (total == 1) {
            out.add(BleEvent(BleEvent.FrameType.SINGLE, 0, data))
        } else {
            // Empty data gives zero chunks, so this loop never runs and split returns an empty
            // list.
            for (i in 0 until total) {
                if (i == 0) {
                    // `and` binds looser than minus, so this is 31 and (total - 1). Example with
                    // four chunks: FIRST 3, MIDDLE 2, MIDDLE 1, LAST 0. With 33 chunks the FIRST
                    // counter wraps to 0.
                    out.add(BleEvent(BleEvent.FrameType.FIRST, 31 and total - 1, chunks[i]))
                } else if (i == total - 1) {
                    out.add(BleEvent(BleEvent.FrameType.LAST, 0, chunks[i]))
                } else {
                    out.add(BleEvent(BleEvent.FrameType.MIDDLE, 31 and total - 1 - i, chunks[i]))
                }
            }
        }
        return out
    }

    /**
     * The first byte is the header: FrameType.fromByte picks the type and its low five bits give
     * the counter. The remaining bytes are copied out as content.
     */
    fun parseFrame(chunk: ByteArray): BleEvent {
        // Only the upper bound is checked; the message joins two decoded texts around maxLength
        // and the actual size.
        if (chunk.size > maxLength) {
            val prefix = arrayOfNulls<Any>(1)
            decodeText(
                (51116 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)).toChar(),
                ExpandableListView.getPackedPositionChild(0L) + 43,
                43 - (KeyEvent.getMaxKeyCode() shr 16),
                prefix
            )
            val uptime = SystemClock.uptimeMillis()
            val infix = arrayOfNulls<Any>(1)
            decodeText(
                TextUtils.getTrimmedLength("").toChar(),
                11 - ImageFormat.getBitsPerPixel(0),
                (if (uptime < 0L) -1 else if (uptime == 0L) 0 else 1) + 84,
                infix
            )
            throw ReflectCallException(
                "${(prefix[0] as String).intern()}$maxLength${(infix[0] as String).intern()}${chunk.size}"
            )
        }

        // An empty chunk makes chunk[0] throw ArrayIndexOutOfBoundsException.
        val frameType = BleEvent.FrameType.fromByte(chunk[0])
        // Example: header -125 sign-extends in toInt, but the mask keeps only bits 0..4, giving
        // counter 3.
        val frameTotal = 31 and chunk[0].toInt()
        // A one-byte chunk carries only a header and yields empty content.
        val content = if (chunk.size > 1) {
            chunk.copyOfRange(1, chunk.size)
        } else {
            byteArrayOf()
        }

        return BleEvent(frameType, frameTotal, content)
    }

    companion object {
        private var cipherOffset: Int = 0
        /**
         * Source bytes that decryptString reads after its first byte; initCipher sets them to an
         * empty array.
         */
        private var cipherBytes: ByteArray? = null

        /**
         * Passed unchanged to the reflected mixing call for every character decodeText produces.
         */
        private var keyMask = 0L
        /**
         * Encoded characters that decodeText reads by offset and length.
         */
        private var charTable: CharArray? = null

        /**
         * Obtained once in the static initializer by invoking a reflected static method with
         * FrameSplitter's class.
         */
        private val logger: Log4KeysLogger

        /**
         * initCipher and initTables must finish here, before any instance exists, because each
         * constructor calls configure, which needs charTable, keyMask and logger.
         */
        init {
            try {
                initCipher()
                initTables()

                logger = try {
                    // A cache hit skips the class load and the getMethod lookup.
                    var method: Any? = ReflectionCache.methodCache.get(1405106203)
                    if (method == null) {
                        val length = PointF.length(0.0f, 0.0f)
                        method = (ReflectionCache.loadClass(
                            703 - View.resolveSize(0, 0),
                            (if (length > 0.0f) 1 else if (length == 0.0f) 0 else -1).toChar(),
                            43 - ExpandableListView.getPackedPositionType(0L)
                        ) as Class<*>).getMethod("", Class::class.java)
                        ReflectionCache.methodCache.put(1405106203, method)
                    }
                    (method as Method).invoke(null, FrameSplitter::class.java) as Log4KeysLogger
                } catch (t: Throwable) {
                    // Reflection wraps the target's exception in InvocationTargetException;
                    // throwing its cause surfaces the real error, and the throwable itself is
                    // thrown when there is no cause.
                    throw t.cause ?: t
                }
            } catch (th: Throwable) {
                throw rethrow(th)
            }
        }

        /**
         * Reads data in pieces of size bytes, the last one holding the remainder. Example: 45
         * bytes with size 19 give 19, 19 and 7. size must be positive: with 0 each read takes
         * nothing and the loop never ends. configure keeps chunkSize at 19 or more.
         */
        private fun chunk(data: ByteArray, size: Int): List<ByteArray> {
            try {
                val result = mutableListOf<ByteArray>()
                val stream = ByteArrayInputStream(data)
                while (stream.available() > 0) {
                    val buffer = ByteArray(minOf(size, stream.available()))
                    // A short read is reported as a ReflectCallException with a decoded message.
                    if (stream.read(buffer, 0, buffer.size) != buffer.size) {
                        val quartSec = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                        val message = arrayOfNulls<Any>(1)
                        decodeText(
                            (if (quartSec > 0.0) 1 else if (quartSec == 0.0) 0 else -1).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 59,
                            TextUtils.lastIndexOf("", '0') + 98,
                            message
                        )
                        throw ReflectCallException((message[0] as String).intern())
                    }
                    result.add(buffer)
                }
                return result
            } catch (th: Throwable) {
                throw rethrow(th)
            }
        }

        // Decodes `length` characters of the character table, starting at `offset`, into out[0].
        private fun decodeText(key: Char, length: Int, offset: Int, out: Array<Any?>) {
            // For each position, one reflected call turns the table character's code into a Long,
            // and a second combines that, the index, keyMask and key into the stored value.
            // counter.index is never assigned inside the loop body, so the loop relies on the
            // third reflected call, which receives the Callback twice, to advance it.
            try {
                val counter = Callback()
                val values = LongArray(length)
                counter.index = 0
                while (counter.index < length) {
                    val position = counter.index
                    // offset + index must stay inside charTable, so every offset and length pair
                    // passed in has to fit the table.
                    val encoded = charTable!![offset + counter.index]
                    val mixed = try {
                        var method: Any? = ReflectionCache.methodCache.get(1115995825)
                        if (method == null) {
                            val threadTime = SystemClock.currentThreadTimeMillis()
                            method = (ReflectionCache.loadClass(
                                1138 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
                                (ExpandableListView.getPackedPositionChild(0L) + 47301).toChar(),
                                18 - (ViewConfiguration.getScrollDefaultDelay() shr 16)
                            ) as Class<*>).getMethod(decryptString(7, 0, 0), Int::class.java)
                            ReflectionCache.methodCache.put(1115995825, method)
                        }
                        (method as Method).invoke(null, encoded.code) as Long
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    val step = counter.index.toLong()
                    values[position] = try {
                        var method: Any? = ReflectionCache.methodCache.get(609854218)
                        if (method == null) {
                            val pointLength = PointF.length(0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                Drawable.resolveOpacity(0, 0) + 1563,
                                (9505 - (ViewConfiguration.getDoubleTapTimeout() shr 16)).toChar(),
                                (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1) + 19
                            ) as Class<*>).getMethod(
                                decryptString(2, 0, 0),
                                Long::class.java, Long::class.java, Long::class.java, Int::class.java
                            )
                            ReflectionCache.methodCache.put(609854218, method)
                        }
                        (method as Method).invoke(null, mixed, step, keyMask, key.code) as Long
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(2015911931)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                1759 - (KeyEvent.getMaxKeyCode() shr 16),
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                20 - (ViewConfiguration.getTapTimeout() shr 16)
                            ) as Class<*>).getMethod(decryptString(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(2015911931, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // Second pass narrows each stored Long to its low 16 bits as a Char. It again
                // depends on the same reflected call to step counter.index.
                val chars = CharArray(length)
                counter.index = 0
                while (counter.index < length) {
                    chars[counter.index] = values[counter.index].toInt().toChar()
                    try {
                        var method: Any? = ReflectionCache.methodCache.get(2015911931)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            method = (ReflectionCache.loadClass(
                                1759 - KeyEvent.normalizeMetaState(0),
                                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1).toChar(),
                                (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 20
                            ) as Class<*>).getMethod(decryptString(0, 0, 0), Any::class.java, Any::class.java)
                            ReflectionCache.methodCache.put(2015911931, method)
                        }
                        (method as Method).invoke(null, counter, counter)
                    } catch (t: Throwable) {
                        throw t.cause ?: t
                    }
                }
                // The result is handed back through out[0]; callers cast it to String and intern
                // it.
                out[0] = String(chars)
            } catch (th: Throwable) {
                throw rethrow(th)
            }
        }

        /**
         * Declared as Nothing so callers can write `throw rethrow(th)`; it throws the same
         * throwable unchanged.
         */
        private fun rethrow(th: Throwable): Nothing { throw th }

        private fun initCipher() {
            // With an empty array here, decryptString succeeds only for calls that never need a
            // second byte.
            cipherBytes = byteArrayOf()
            cipherOffset = 224
        }

        private fun initTables() {
            charTable = charArrayOf('\u3e04', '\ud9b7', '\uf113', '\u8890', '\ua071', '\ubbc0', '\u5351', '\u6b61', '\u02a0', '\u1a2d', '\u35d0', '\ucd31', '\ue4ce', '\ufca0', '\u942f', '\uaf84', '\u4737', '\u5eb9', '\ubcf6', '\u5b49', '\u73f7', '\u0a6b', '\u229c', '\u3935', '\ud1a1', '\ue9c0', '\u807d', '\u98e8', '\ub750', '\u4f87', '\u6620', '\u7e49', '\u16ce', '\u2d7f', '\uc5d8', '\udc1f', '\uf4b9', '\u933e', '\uab4d', '\u43a6', '\u5a20', '\u728f', '\u0925', '\uc7ea', '\u204a', '\u08e5', '\u717d', '\u5999', '\u4268', '\uaabd', '\u92d3', '\ufb2c', '\ue3f4', '\ucc0b', '\u349e', '\u1d3b', '\u054d', '\u6dc6', '\u5620', '\ube98', '\ua710', '\u8fa5', '\ue83e', '\ud01c', '\u38fc', '\u217c', '\u0985', '\u726c', '\u5ab9', '\u42c8', '\uab5c', '\u93f3', '\ufc1f', '\ue491', '\ucd24', '\u350c', '\u1dd5', '\u0665', '\u6ee8', '\u5715', '\ubfa5', '\u9821', '\u804d', '\ue8b6', '\ud138', '\u002c', '\ue7b4', '\ucf4f', '\ub6d3', '\u9e24', '\u85c4', '\u6d0b', '\u5565', '\u3cda', '\u2451', '\u0bf2', '\uf37c', '\u0043', '\ue7fb', '\ucf5d', '\ub6d0', '\u9e34', '\u85c4', '\u6d16', '\u5563', '\u3cd4', '\u2414', '\u0bba', '\uf339', '\uda91', '\uc2e0', '\uaa38', '\u91cd', '\u7960', '\u60a3', '\u4800', '\u2f93', '\u17fc', '\uff41', '\ue698', '\uce2f', '\ub588', '\u9d01', '\u8566', '\u6cf7', '\u5410', '\u3bab', '\u233e', '\u0acc', '\uf2f4', '\uda7c', '\uc1cd', '\ua91c', '\u90bd', '\u7801', '\u5f8b', '\u47ff', '\u2f41', '\u16d3', '\ufe2d', '\ue5fc', '\ucd04', '\ub56b', '\u9cb8', '\u844e', '\u6ba5', '\u5374', '\u3a9b', '\u220c', '\u0a7c', '\uf1cd', '\ud94c', '\uc0ec', '\ua815', '\u8f84', '\u77a6')
            keyMask = -3227525533574961260L
        }

        // Builds a short name from the cipher bytes, each byte adding to the running value.
        private fun decryptString(seed: Short, position: Int, size: Short): String {
            // length is 1 - 2*size and index starts at 4 - 4*position. Example: size 0 gives
            // length 1, so only 119 - seed is written and the loop returns before reading source,
            // which covers every call in this class.
            var value = 119 - seed
            val source = cipherBytes
            val length = 1 - size * 2
            var index = 4 - position * 4
            val result = ByteArray(length)
            var written = 0
            // Without a source the running value is shifted by length and index skips one; a name
            // longer than one byte would then fail on source!!.
            if (source == null) {
                value += length
                index++
            }
            while (true) {
                // toByte keeps the low 8 bits of the running value, which can grow past a byte as
                // source bytes are added.
                result[written] = value.toByte()
                if (++written == length) {
                    // ISO-8859-1 maps each byte to the character of the same unsigned code, so the
                    // string has exactly length characters.
                    return String(result, Charsets.ISO_8859_1)
                }
                value = source!![index] + value
                index++
            }
        }
    }
}
