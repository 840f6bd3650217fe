/*
 * Connects a CommunicationChannel to two callbacks and an in-memory queue. Bytes passed to enqueue
 * wait in a LinkedBlockingDeque until read polls them, write hands data straight to onData, and
 * close sets a flag, queues an empty marker array and calls onClose. The marker wakes a blocked
 * reader, which turns it into null and, once closed, puts it back at the head so later reads also
 * return null. The companion object resolves methods by reflection through ReflectionCache,
 * storing each one under an integer key. It also rebuilds strings with a pairwise table
 * substitution followed by an XOR.
 */
package com.assaabloy.mobilekeys.common.channel

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.communication.CommunicationChannel
import com.cipher.state.PairCursor

import java.lang.reflect.Method
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * An implementation of the CommunicationChannel interface.
 *
 * This channel uses a blocking queue for received data, which is handed out by [read].
 * Written data is passed on to a callback.
 */
class BlockingQueueChannel(
    private val onData: (ByteArray) -> Unit,
    private val onClose: () -> Unit,
) : CommunicationChannel {

    /**
     * The logger comes from a static method resolved by reflection and called with this class as
     * its only argument.
     */
    private val logger: Log4KeysLogger = try {
        val method = cachedMethod(1405106203) {
            (ReflectionCache.findClass(703, 0.toChar(), 43) as Class<*>).getMethod("", Class::class.java)
        }
        method.invoke(null, BlockingQueueChannel::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // If invoke throws a wrapper carrying a cause, the cause is rethrown so callers see the
        // underlying exception; otherwise the throwable itself is rethrown.
        throw e.cause ?: e
    }

    /**
     * Only close sets this flag. Once it is true, enqueue drops data and read keeps the end marker
     * at the head of the queue.
     */
    private var closed = false
    /**
     * The deque is unbounded, so offer never rejects an element and enqueue never blocks.
     */
    private val queue = LinkedBlockingDeque<ByteArray>()

    /**
     * Returns null on timeout, on interrupt (after logging a message built by decodeString), and
     * on every read after close. Otherwise it returns the next enqueued array in FIFO order.
     */
    override fun read(timeoutMillis: Long): ByteArray? {
        var data = try {
            queue.poll(timeoutMillis, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            val message = arrayOfNulls<Any>(1)
            decodeString(37, 41.toByte(), "", message)
            logger.info((message[0] as String).intern())
            null
        }
        // ByteArray equality in Kotlin is by reference. An empty array a caller enqueues is
        // therefore returned as is, and only the marker instance becomes null.
        if(data == endMarker) {
            data = null
        }
        // After close, the first read takes the marker and returns null, then re-offers it at the
        // head. The second read polls it at once without waiting out the timeout.
        if(data == null && closed) {
            // Once closed, keep the marker queued so that later reads return null as well.
            queue.offerFirst(endMarker)
        }
        return data
    }

    /**
     * Writes never touch the queue. Only enqueue feeds read.
     */
    override fun write(data: ByteArray) {
        onData(data)
    }

    /**
     * Data offered after close is silently dropped, so nothing can land behind the end marker.
     */
    fun enqueue(data: ByteArray) {
        if(closed) {
            return
        }
        queue.offer(data)
    }

    /**
     * The flag is set before the marker is queued, so a reader woken by the marker sees closed as
     * true and re-queues it. A second close queues another marker and calls onClose again.
     */
    override fun close() {
        closed = true
        queue.offer(endMarker)
        onClose()
    }

    companion object {
        // Queued to wake up readers; never handed out by read().
        private val endMarker = ByteArray(0)

        private val nameBytes = byteArrayOf()
        private val nameSeed = 147
        private val keyTable = charArrayOf()
        private val keyWidth = '\u8400'

        /**
         * The lookup lambda runs only when the key has no entry. Later calls with the same key
         * return the stored Method.
         */
        private fun cachedMethod(key: Int, lookup: () -> Method): Method {
            var method = ReflectionCache.methods.get(key)
            if (method == null) {
                method = lookup()
                ReflectionCache.methods.put(key, method)
            }
            return method as Method
        }

        /**
         * Passes the char code to a static method resolved by reflection and casts the result back
         * to Char. It is applied to every key table entry and to keyWidth.
         */
        private fun transformChar(value: Char): Char = try {
            val method = cachedMethod(-896453491) {
                val type = ReflectionCache.findClass(1353, 17334.toChar(), 26) as Class<*>
                // 147 and 5 is 1, so nameStart is 1 and nameOffset is 0.
                val nameStart = (nameSeed and 5).toByte()
                val nameOffset = (nameStart - 1).toByte()
                type.getMethod(
                    decodeMemberName(nameStart.toInt(), nameOffset.toInt(), nameOffset.toInt()),
                    Int::class.javaPrimitiveType,
                )
            }
            method.invoke(null, value.code) as Char
        } catch (e: Throwable) {
            throw e.cause ?: e
        }

        // Decodes an obfuscated string by substituting character pairs through a key table.
        private fun decodeString(length: Int, shift: Byte, encoded: String, out: Array<Any?>) {
            // The encoded text must hold at least length chars. The result is returned through
            // out[0], which the caller casts to String.
            val chars = encoded.toCharArray()
            val cursor = PairCursor()
            val table = CharArray(keyTable.size)
            for (index in keyTable.indices) {
                table[index] = transformChar(keyTable[index])
            }
            val width = transformChar(keyWidth).code
            val result = CharArray(length)
            val pairedLength: Int
            // With an odd length the last char has no partner and is only shifted. For length 5,
            // pairedLength is 4, and result[4] is chars[4] minus shift.
            if (length % 2 != 0) {
                pairedLength = length - 1
                result[pairedLength] = chars[pairedLength] - shift.toInt()
            } else {
                pairedLength = length
            }
            // Lengths 0 and 1 skip the pair loop, and only the XOR pass below runs.
            if (pairedLength > 1) {
                cursor.index = 0
                while (cursor.index < pairedLength) {
                    cursor.first = chars[cursor.index]
                    cursor.second = chars[cursor.index + 1]
                    // A pair of equal chars bypasses the table, and both chars are only shifted
                    // down.
                    if (cursor.first == cursor.second) {
                        result[cursor.index] = cursor.first - shift.toInt()
                        result[cursor.index + 1] = cursor.second - shift.toInt()
                    } else {
                        val position = try {
                            val method = cachedMethod(1782410651) {
                                (ReflectionCache.findClass(182, 0.toChar(), 55) as Class<*>).getMethod(
                                    "",
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java,
                                )
                            }
                            // The result of this reflective call picks which of the three
                            // substitution branches below handles the pair.
                            method.invoke(
                                null,
                                cursor, cursor, width,
                                cursor, cursor, width,
                                cursor, cursor, width,
                                cursor, cursor, width,
                                cursor,
                            ) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (position == cursor.secondColumn) {
                            val firstIndex = try {
                                val method = cachedMethod(-151160653) {
                                    (ReflectionCache.findClass(1638, 313.toChar(), 16) as Class<*>).getMethod(
                                        decodeMemberName(0, 0, 0),
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java,
                                    )
                                }
                                method.invoke(
                                    null,
                                    cursor, cursor, width, width,
                                    cursor, cursor, width, width,
                                    cursor, width, cursor,
                                ) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            // Table cells are row-major. With width 5, row 2 and column 3, the
                            // index is 13.
                            val secondIndex = cursor.secondRow * width + cursor.secondColumn
                            result[cursor.index] = table[firstIndex]
                            result[cursor.index + 1] = table[secondIndex]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            // Both columns move one step left and wrap around. With width 5,
                            // column 0 becomes (0 + 5 - 1) % 5 = 4.
                            cursor.firstColumn = (cursor.firstColumn + width - 1) % width
                            cursor.secondColumn = (cursor.secondColumn + width - 1) % width
                            val firstIndex = cursor.firstRow * width + cursor.firstColumn
                            val secondIndex = cursor.secondRow * width + cursor.secondColumn
                            result[cursor.index] = table[firstIndex]
                            result[cursor.index + 1] = table[secondIndex]
                        } else {
                            // Rows are kept and columns swapped. With width 5, firstRow 1,
                            // firstColumn 0, secondRow 2 and secondColumn 3, the indexes are 8 and
                            // 10.
                            val firstIndex = cursor.firstRow * width + cursor.secondColumn
                            val secondIndex = cursor.secondRow * width + cursor.firstColumn
                            result[cursor.index] = table[firstIndex]
                            result[cursor.index + 1] = table[secondIndex]
                        }
                    }
                    cursor.index += 2
                }
            }
            for (index in 0 until length) {
                // Every char, including the odd trailing one and those taken from the table, is
                // XORed with the same constant.
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            out[0] = String(result)
        }

        // Builds a reflective member name from the byte table as single-byte characters.
        private fun decodeMemberName(start: Int, offset: Int, half: Int): String {
            val bytes = nameBytes
            // Each next byte is the previous value minus the nameBytes entry one past the last
            // position read, starting one past 3 - 3 * offset.
            var value = 121 - start * 3
            var position = 3 - offset * 3
            val last = half * 2
            // The name has half * 2 + 1 bytes. For half 0 the loop writes one byte and returns
            // before reading nameBytes.
            val result = ByteArray(last + 1)
            var index = 0
            while (true) {
                // toByte keeps only the low 8 bits, and ISO_8859_1 maps each byte to exactly one
                // char.
                result[index] = value.toByte()
                if (index == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                index++
                position++
                value = -bytes[position] + value
            }
        }
    }
}
