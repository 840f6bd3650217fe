/*
 * SocketApduResource is a SeosResource that carries APDU traffic over a TCP socket to the host and
 * port named by a URI. open() goes through dispatch to connectSocket, which connects using the
 * connection timeout from NetworkParameters. read() parses one ApduCommand from each read into a
 * reused 1 MiB buffer, write() sends the encoded ApduResult, and close() closes the socket. Each
 * I/O failure becomes a SeosResourceException whose message comes from one of the companion's
 * string decoders, which rely on reflective helpers cached in ReflectionCache.methodCache.
 * resolvePermissionFlags is a separate static entry point that returns a four-slot array built
 * from the application's flags and platform probes, and all companion counters are shared by every
 * instance.
 */
package com.assaabloy.mobilekeys.api.internal.reader

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.net.Uri
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.decoder.cursor.ByteCursor
import com.decoder.cursor.PairCursor
import java.io.IOException
import java.lang.reflect.Method
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException

/**
 * Each instance owns one Socket, created unconnected during construction. open() must run before
 * read() or write() can exchange data; before that, the stream calls fail with a SocketException,
 * which is an IOException and so gets wrapped.
 */
class SocketApduResource(
    private val networkParameters: NetworkParameters,
    private val uri: Uri
) : SeosResource {
    /**
     * These fields belong to the class, not to an instance, so every SocketApduResource and every
     * caller of the static functions reads and updates the same values.
     */
    companion object {
        /**
         * Byte table that decodeKeyString reads as a run of deltas; how many entries it reads
         * depends on the quarterLength it is given.
         */
        private var stringKeyTable: ByteArray? = byteArrayOf()
        private var stringKeyLength: Int = 223
        /**
         * Delta table read by decodeLookupName in the same way, starting at an index set by
         * tableOffset.
         */
        private var stringDataTable: ByteArray? = byteArrayOf()
        private var stringDataLength: Int = 82
        /**
         * Rewritten by the decoders on every call and reduced modulo 128, so each stays within
         * 0..127.
         */
        private var guardCounter: Int = 0
        private var guardCounterAlt: Int = 1
        /**
         * Updated by connectSocket, read, write, close and resolvePermissionFlags, also modulo
         * 128, and shared across all instances.
         */
        private var stateCounter: Int = 0
        private var stateCounterAlt: Int = 1
        /**
         * Key characters for decodeBlockString's rounds. A and C are XORed with a 64-bit constant
         * and cut to 16 bits before use, while B and D go to the round helper unchanged.
         */
        private var tableKeyA: Char = '\u300d'
        private var tableKeyB: Char = '\u762d'
        private var tableKeyC: Char = '\ub264'
        private var tableKeyD: Char = '\u50a3'
        /**
         * Twelve characters, each mapped through a reflective helper on every decodePairString
         * call to build that call's substitution table; the mapped copy is new each time, so this
         * field never changes.
         */
        private var alphabet: CharArray? = charArrayOf('\u35dc', '\u35fb', '\u35f3', '\u35f6', '\u35ff', '\u35fe', '\u35ba', '\u35ee', '\u35f5', '\u35e8', '\u35fc', '\u35f7')
        /**
         * Mapped through the same helper as the alphabet entries, and the resulting character code
         * serves as the grid width in decodePairString.
         */
        private var tableKeyE: Char = '\u8403'

        // Builds a member name from the delta-encoded data table.
        private fun decodeLookupName(tableOffset: Short, halfLength: Byte, seed: Int): String {
            // Because index is incremented before each read, the first delta used sits at 4 -
            // 2*tableOffset; with tableOffset 0 that is index 4.
            var index = 3 - tableOffset * 2
            val table = stringDataTable
            // The first output byte is seed + 65, truncated to a byte when it is stored.
            var value = seed + 65
            // The output holds halfLength*2 + 1 bytes. With halfLength 0 the loop returns after
            // storing the single byte seed + 65 and never reads the table.
            val last = halfLength * 2
            val decodedBytes = ByteArray(last + 1)
            var position = -1
            // When the table is null, the starting value is lowered by the current start index.
            if (table == null) {
                position = -1
                value = -index + value
            }
            // Each pass stores the current value and then subtracts the next table byte as a
            // signed delta to form the following one; for example, value 70 with delta 3 emits 70
            // and then 67.
            while (true) {
                position++
                index++
                decodedBytes[position] = value.toByte()
                if (position == last) {
                    // ISO-8859-1 maps each byte to the character with the same code in 0..255, so
                    // negative byte values become characters 128..255 rather than being rejected.
                    return String(decodedBytes, Charsets.ISO_8859_1)
                }
                value = -table!![index] + value
            }
        }

        private fun connectSocket(arguments: Array<Any?>): Any? {
            // The first array element must be the SocketApduResource to connect; any other type
            // raises ClassCastException before a connection is attempted.
            val self = arguments[0] as SocketApduResource
            try {
                // connect blocks for at most connectionTimeout() milliseconds, and 0 means no
                // limit. uri.host!! throws NullPointerException for a URI with no host, and a URI
                // with no port yields -1, which InetSocketAddress rejects with
                // IllegalArgumentException.
                self.socket.connect(
                    InetSocketAddress(
                        self.uri.host!!,
                        self.uri.port
                    ),
                    self.networkParameters.connectionTimeout()
                )
            } catch (e: Exception) {
                // SocketTimeoutException extends IOException, so both connect timeouts and other
                // I/O errors are wrapped with a decoded message. Anything else, such as the
                // IllegalArgumentException for a bad port, is rethrown unchanged.
                if (e is IOException || e is SocketTimeoutException) {
                    val message = arrayOfNulls<Any>(1)
                    // The 22 encoded characters form 11 two-character blocks. The length argument
                    // is 21 because Color.alpha(0) is 0, so the last decoded character is dropped.
                    decodeBlockString("\u6807\ud18a\uf196\u8fdc\u2039\u7d3c\u84a6\u7d42\u18b2\u9a07\u2017\ue25e\udaa6\u46a6\u3315\u2735\u8577\u1376\uf4c0\u51ef\uc433\u2f7c", 21 - Color.alpha(0), message)
                    // The original exception stays attached as the cause, so callers can still
                    // inspect the underlying socket error.
                    throw SeosResourceException((message[0] as String).intern(), e)
                } else {
                    throw e
                }
            }
            val step = stateCounterAlt + 63
            stateCounter = step % 128
            if (step % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            // dispatch hands this null back to open(), which discards it.
            return null
        }

        // Builds a member name from the delta-encoded key table.
        private fun decodeKeyString(tableOffset: Int, quarterLength: Int, seed: Int, result: Array<Any?>) {
            // The table is read once into a local, so a concurrent change to the field does not
            // affect a decode already in progress.
            val table = stringKeyTable
            // The first byte is 101 - seed, so the seeds 0, 1 and 2 used by resolvePermissionFlags
            // each give a different first character.
            var value = 101 - seed
            // Deltas start at tableOffset*2 + 4 and are consumed one per output byte after the
            // first.
            var index = tableOffset * 2 + 4
            // The output has quarterLength*4 + 1 bytes. quarterLength 0 gives one byte with no
            // table read, and quarterLength 1 gives five bytes using four deltas.
            val last = quarterLength * 4
            val decodedBytes = ByteArray(last + 1)
            var position: Int
            // With a null table the start value is lowered by last; for quarterLength 0 that
            // subtracts 0, leaving the single byte unchanged.
            if (table == null) {
                index++
                position = 0
                value = -last + value
            } else {
                position = 0
            }
            // The value is stored before the end test, so the byte at position == last is written
            // before the method returns; deltas are subtracted as signed bytes.
            while (true) {
                decodedBytes[position] = value.toByte()
                if (position == last) {
                    // The string goes out through a one-element array, and every caller reads
                    // result[0] right after the call.
                    result[0] = String(decodedBytes, Charsets.ISO_8859_1)
                    return
                }
                position++
                val delta = table!![index]
                index++
                value = -delta + value
            }
        }

        // Decodes a string enciphered in two-character blocks over sixteen rounds.
        private fun decodeBlockString(encoded: String?, length: Int, result: Array<Any?>) {
            var counter = guardCounter
            val step = counter + 101
            guardCounterAlt = step % 128
            val source: Any?
            if (encoded != null) {
                counter += 81
                guardCounterAlt = counter % 128
                if (counter % 2 == 0) {
                    throw NullPointerException()
                }
                source = encoded.toCharArray()
            } else {
                source = encoded
            }
            // A null encoded value passes through to chars!! and raises NullPointerException
            // there.
            val chars = source as CharArray?
            val cursor = ByteCursor()
            // The output is as long as the input; the length argument later chooses how much of it
            // becomes the string.
            val decoded = CharArray(chars!!.size)
            cursor.position = 0
            val block = CharArray(2)
            // Characters are handled in pairs, with block[0] as the left half and block[1] as the
            // right half.
            while (cursor.position < chars.size) {
                block[0] = chars[cursor.position]
                block[1] = chars[cursor.position + 1]
                // sum starts at 58224 and drops by 40503 after each of the 16 rounds in plain Int
                // arithmetic with no 16-bit wrap: 17721 after round one and -22782 after round
                // two.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    guardCounter = (guardCounterAlt + 51) % 128
                    val right = block[1]
                    val left = block[0]
                    // The left half, shifted left by 4, is added to the 16-bit key derived from
                    // tableKeyC, then XORed with left + sum. The helper below combines this with
                    // the old right half, left ushr 5 and tableKeyD to produce the new right half.
                    val mixedLeft = (left.code + sum) xor ((left.code shl 4) +
                            (tableKeyC.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shiftedLeft = left.code ushr 5
                    val keyD = tableKeyD
                    val newRight = try {
                        val arguments = arrayOfNulls<Any>(4)
                        arguments[3] = keyD.code
                        arguments[2] = shiftedLeft
                        arguments[1] = mixedLeft
                        arguments[0] = right.code
                        // Both half-rounds use cache key 920174573, so whichever lookup runs first
                        // stores the Method that both then share; the class is resolved only on
                        // the first miss.
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.resolveClass(
                                (ViewConfiguration.getScrollBarFadeDuration() shr 16) + 532,
                                ((ViewConfiguration.getScrollBarSize() shr 8) + 50957).toChar(),
                                55 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps the helper's exceptions in
                        // InvocationTargetException, and rethrowing the cause surfaces the
                        // helper's own exception. A reflective failure with no cause is rethrown
                        // as it is.
                        throw e.cause ?: e
                    }
                    // The right half is replaced before the second half-round runs, and that
                    // second half mixes the new right value. Swapping the two half-rounds would
                    // change every decoded character.
                    block[1] = newRight
                    // block[0] is still the round's original left half here, so oldLeft is the
                    // value the helper updates.
                    val oldLeft = block[0]
                    val mixedRight = (newRight.code + sum) xor ((newRight.code shl 4) +
                            (tableKeyA.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shiftedRight = newRight.code ushr 5
                    val keyB = tableKeyB
                    val newLeft = try {
                        val arguments = arrayOfNulls<Any>(4)
                        arguments[3] = keyB.code
                        arguments[2] = shiftedRight
                        arguments[1] = mixedRight
                        arguments[0] = oldLeft.code
                        var method = ReflectionCache.methodCache.get(920174573)
                        if (method == null) {
                            val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                            method = (ReflectionCache.resolveClass(
                                532 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                ((if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1)
                                        + 50956).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 55
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methodCache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = newLeft
                    // The step is applied after both halves are updated, so each round uses its
                    // own value: 58224 - 40503*k for round k.
                    sum -= 40503
                    round++
                }
                // The decoded pair goes back to the same two positions it was read from, before
                // the cursor moves on.
                decoded[cursor.position] = block[0]
                decoded[cursor.position + 1] = block[1]
                try {
                    // The cursor is passed twice to a helper cached under 1041865314, whose method
                    // name comes from decodeLookupName(0, 0, 0).
                    val arguments = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.methodCache.get(1041865314)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            Process.getGidForName("") + 1839,
                            (ViewConfiguration.getJumpTapTimeout() shr 16).toChar(),
                            19 - TextUtils.lastIndexOf("", '0', 0)
                        ) as Class<*>
                        method = type.getMethod(decodeLookupName(0, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methodCache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *arguments)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                guardCounter = (guardCounterAlt + 71) % 128
            }
            // Only the first length characters are kept, so trailing characters in the final block
            // are dropped. length must not exceed the input size, or the String constructor throws
            // StringIndexOutOfBoundsException.
            result[0] = String(decoded, 0, length)
        }

        // Decodes a string enciphered as character pairs over a substitution table.
        private fun decodePairString(length: Int, shift: Byte, encoded: String?, result: Array<Any?>) {
            val source: Any?
            if (encoded != null) {
                guardCounter = (guardCounterAlt + 17) % 128
                source = encoded.toCharArray()
            } else {
                source = encoded
            }
            // A null encoded value is only reached through chars!!, so it fails with
            // NullPointerException as soon as any character has to be read.
            val chars = source as CharArray?
            val cursor = PairCursor()
            var table = alphabet
            // Each alphabet entry goes through the helper cached under -896453491, which takes an
            // Int and returns a Char, and the mapped copy replaces the local table.
            if (table != null) {
                val size = table.size
                val mapped = CharArray(size)
                for (index in 0 until size) {
                    val entry = table[index]
                    val mappedEntry = try {
                        val arguments = arrayOf<Any?>(entry.code)
                        var method = ReflectionCache.methodCache.get(-896453491)
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val type = ReflectionCache.resolveClass(
                                View.MeasureSpec.getMode(0) + 1353,
                                (17334 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)).toChar(),
                                (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 25
                            ) as Class<*>
                            method = type.getMethod(decodeLookupName(0, 0, 0x35), Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache.put(-896453491, method)
                        }
                        (method as Method).invoke(null, *arguments) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = mappedEntry
                }
                table = mapped
            }
            val keyE = tableKeyE
            // The width comes from the same cached helper as the table entries. Its character code
            // is the number of columns, and a cell's index is row * width + column.
            val width = try {
                val arguments = arrayOf<Any?>(keyE.code)
                var method = ReflectionCache.methodCache.get(-896453491)
                if (method == null) {
                    val elapsedRealtime = SystemClock.elapsedRealtime()
                    val type = ReflectionCache.resolveClass(
                        ExpandableListView.getPackedPositionGroup(0L) + 1353,
                        (17334 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                        (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 25
                    ) as Class<*>
                    method = type.getMethod(decodeLookupName(0, 0, 0x35), Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache.put(-896453491, method)
                }
                (method as Method).invoke(null, *arguments) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val decoded = CharArray(length)
            val end: Int
            // With an odd length the last character stands outside the pairs and is decoded by
            // subtracting shift. For length 23, end is 22, pairs cover indexes 0..21 and index 22
            // is handled here.
            if (length % 2 != 0) {
                end = length - 1
                decoded[end] = (chars!![end].code - shift).toChar()
            } else {
                end = length
            }
            // With fewer than two characters to pair, the loop is skipped entirely.
            if (end > 1) {
                cursor.position = 0
                while (cursor.position < end) {
                    cursor.first = chars!![cursor.position].code
                    cursor.second = chars[cursor.position + 1].code
                    // Two equal characters skip the table: each is lowered by shift, so codes 100
                    // and 100 with shift 61 both become 39.
                    if (cursor.first == cursor.second) {
                        decoded[cursor.position] = (cursor.first - shift).toChar()
                        decoded[cursor.position + 1] = (cursor.second - shift).toChar()
                    } else {
                        // The helper cached under 1782410651 receives the cursor and the width
                        // several times and returns an Int. That value, compared with
                        // cursor.secondColumn, selects which of the three lookups below applies.
                        val located = try {
                            val arguments = arrayOfNulls<Any>(13)
                            arguments[12] = cursor
                            arguments[11] = width.code
                            arguments[10] = cursor
                            arguments[9] = cursor
                            arguments[8] = width.code
                            arguments[7] = cursor
                            arguments[6] = cursor
                            arguments[5] = width.code
                            arguments[4] = cursor
                            arguments[3] = cursor
                            arguments[2] = width.code
                            arguments[1] = cursor
                            arguments[0] = cursor
                            var method = ReflectionCache.methodCache.get(1782410651)
                            if (method == null) {
                                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                method = (ReflectionCache.resolveClass(
                                    ExpandableListView.getPackedPositionChild(0L) + 183,
                                    (ViewConfiguration.getFadingEdgeLength() shr 16).toChar(),
                                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 54
                                ) as Class<*>).getMethod(
                                    "", Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.methodCache.put(1782410651, method)
                            }
                            (method as Method).invoke(null, *arguments) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (located == cursor.secondColumn) {
                            // In this case the first character's table index comes from another
                            // helper, cached under -151160653, while the second uses its own row
                            // and column directly.
                            val firstIndex = try {
                                val arguments = arrayOfNulls<Any>(11)
                                arguments[10] = cursor
                                arguments[9] = width.code
                                arguments[8] = cursor
                                arguments[7] = width.code
                                arguments[6] = width.code
                                arguments[5] = cursor
                                arguments[4] = cursor
                                arguments[3] = width.code
                                arguments[2] = width.code
                                arguments[1] = cursor
                                arguments[0] = cursor
                                var method = ReflectionCache.methodCache.get(-151160653)
                                if (method == null) {
                                    val elapsedCpuTime = Process.getElapsedCpuTime()
                                    val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                                    val type = ReflectionCache.resolveClass(
                                        (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1637,
                                        ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 313).toChar(),
                                        (ViewConfiguration.getScrollBarSize() shr 8) + 16
                                    ) as Class<*>
                                    method = type.getMethod(
                                        decodeLookupName(0, 0, 0x38), Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Any::class.java,
                                        Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.methodCache.put(-151160653, method)
                                }
                                (method as Method).invoke(null, *arguments) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                            decoded[cursor.position] = table!![firstIndex]
                            decoded[cursor.position + 1] = table[secondIndex]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            // Pairs in the same row move one column to the left, wrapping around.
                            // Adding width - 1 keeps the sum non-negative: with width 4, column 0
                            // becomes 3 and column 2 becomes 1.
                            cursor.firstColumn = (cursor.firstColumn + width.code - 1) % width.code
                            cursor.secondColumn = (cursor.secondColumn + width.code - 1) % width.code
                            val firstIndex = cursor.firstRow * width.code + cursor.firstColumn
                            val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                            decoded[cursor.position] = table!![firstIndex]
                            decoded[cursor.position + 1] = table[secondIndex]
                        } else {
                            // Otherwise the pair swaps columns while keeping its own rows. With
                            // width 4, a first character at row 1, column 0 and a second at row 2,
                            // column 3 read indexes 7 and 8.
                            val firstIndex = cursor.firstRow * width.code + cursor.secondColumn
                            val secondIndex = cursor.secondRow * width.code + cursor.firstColumn
                            decoded[cursor.position] = table!![firstIndex]
                            decoded[cursor.position + 1] = table[secondIndex]
                        }
                    }
                    // end is even here, so stepping by two never reads past chars[end - 1].
                    cursor.position += 2
                }
            }
            guardCounterAlt = (guardCounter + 61) % 128
            var index = 0
            while (index < length) {
                // Every decoded character, including the odd trailing one and the equal-pair
                // results, is XORed with the same 16-bit constant as the last step.
                decoded[index] = (decoded[index].code xor 0x359a).toChar()
                index++
                guardCounterAlt = (guardCounter + 25) % 128
            }
            // As in the other decoders, the caller reads the string from result[0].
            result[0] = String(decoded)
        }

        // Computes a result whose entries depend on the application's flags and the platform state.
        @JvmStatic
        fun resolvePermissionFlags(context: Context?, value: Int, token: Int): Array<Any?> {
            // Without a context, no reflection on the application is done: slot 1 keeps value and
            // the helper gets 0 as its second argument.
            if (context == null) {
                stateCounter = (stateCounterAlt + 37) % 128
                // Every return path builds this same layout. Slot 0 holds value, slot 1 holds
                // value or an altered copy, slot 2 is null, and slot 3 receives the Int from the
                // helper cached under 783992738.
                val result = arrayOfNulls<Any>(4)
                result[0] = intArrayOf(value)
                result[1] = intArrayOf(value)
                result[3] = IntArray(1)
                result[2] = null
                val inverted = value.inv()
                // mixed blends value with fixed constants through NOT, OR and multipliers in Int
                // arithmetic, which wraps on overflow. It is used only as the helper's third
                // argument.
                val mixed = -2062698636 +
                        ((0xf2166512.toInt() or value).inv() or (0xfffdaff or inverted).inv()) * -406 +
                        (0xfb1ff73b.toInt() or inverted).inv() * -406 +
                        ((value or 0xf4e02dc4.toInt()).inv() or (0xde99aed or inverted).inv()) * 406
                val checked = try {
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = mixed
                    arguments[1] = 0
                    arguments[0] = token
                    // All five paths share cache key 783992738, so the three-Int helper, named by
                    // decodeKeyString(0, 0, 2), is resolved at most once however many paths run.
                    var method = ReflectionCache.methodCache.get(783992738)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            TextUtils.lastIndexOf("", '0') + 1938,
                            TextUtils.indexOf("", "", 0).toChar(),
                            20 - (KeyEvent.getMaxKeyCode() shr 16)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(0, 0, 2, name)
                        method = type.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *arguments) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = checked
                stateCounterAlt = (stateCounter + 49) % 128
                return result
            }
            // A class and a no-argument method are looked up by decoded names, and the method is
            // invoked on the context. Failures here are unwrapped and propagate to the caller,
            // since this step sits outside the probing catch.
            val info = try {
                val maxVolume = AudioTrack.getMaxVolume()
                val className = arrayOfNulls<Any>(1)
                decodePairString(
                    23 - (ViewConfiguration.getMinimumFlingVelocity() shr 16),
                    (61 - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toByte(),
                    "",
                    className
                )
                val type = Class.forName((className[0] as String).intern())
                val scrollFriction = ViewConfiguration.getScrollFriction()
                val methodName = arrayOfNulls<Any>(1)
                decodePairString(
                    18 - (Process.myPid() shr 22),
                    (24 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toByte(),
                    "",
                    methodName
                )
                type.getMethod((methodName[0] as String).intern()).invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val ownerName = arrayOfNulls<Any>(1)
            decodePairString(
                TextUtils.getOffsetBefore("", 0) + 34,
                (View.MeasureSpec.makeMeasureSpec(0, 0) + 79).toByte(),
                "",
                ownerName
            )
            val owner = Class.forName((ownerName[0] as String).intern())
            val fieldName = arrayOfNulls<Any>(1)
            decodePairString(
                5 - TextUtils.getOffsetBefore("", 0),
                (2 - ExpandableListView.getPackedPositionType(0L)).toByte(),
                "",
                fieldName
            )
            val result: Array<Any?>
            // A public int field, named by a decoded string and read from the object returned
            // above, is tested for the bit with value 2.
            if ((owner.getField((fieldName[0] as String).intern()).getInt(info) and 2) != 0) {
                result = arrayOfNulls(4)
                result[0] = intArrayOf(value)
                // XOR with 1 flips the lowest bit, so slot 1 always differs from slot 0 on this
                // path; value 5 gives 4.
                result[1] = intArrayOf(value xor 1)
                result[3] = IntArray(1)
                result[2] = null
                val inverted = value.inv()
                val masked = (0x3ffffbdb or value).inv()
                val mixed = 1127132388 +
                        ((0xc778077d.toInt() or inverted).inv() or 0x18068800 or masked) * -713 +
                        masked * 1426 +
                        (inverted or 0x1f7e8b59).inv() * 713
                val checked = try {
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = mixed
                    // The helper's second argument is 16 exactly on the two paths where slot 1
                    // differs from value (this one and the flagged one), and 0 on the rest.
                    arguments[1] = 16
                    arguments[0] = token
                    var method = ReflectionCache.methodCache.get(783992738)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val type = ReflectionCache.resolveClass(
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 1937,
                            (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toChar(),
                            20 - Color.green(0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(0, 0, 2, name)
                        method = type.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *arguments) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = checked
            } else {
                result = arrayOfNulls(4)
                result[0] = intArrayOf(value)
                result[1] = intArrayOf(value)
                result[3] = IntArray(1)
                result[2] = null
                val inverted = value.inv()
                val mixed = -68479727 +
                        ((0xd63982f1.toInt() or inverted).inv() or (value or 0xef42f01a.toInt()).inv()) * 333 +
                        ((inverted or 0xef42f01a.toInt()).inv() or (0xd63982f1.toInt() or value).inv()) * 333
                val checked = try {
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = mixed
                    arguments[1] = 0
                    arguments[0] = token
                    var method = ReflectionCache.methodCache.get(783992738)
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            1936 - TextUtils.indexOf("", '0'),
                            Color.alpha(0).toChar(),
                            (ViewConfiguration.getJumpTapTimeout() shr 16) + 20
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(0, 0, 2, name)
                        method = type.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *arguments) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = checked
            }
            // Only the bit-set branch changed slot 1, so that branch returns here. The other
            // branch's array is dropped, and the code continues with further checks.
            if ((result[1] as IntArray)[0] != value) {
                return result
            }
            @Suppress("UNCHECKED_CAST")
            val available = try {
                var method = ReflectionCache.methodCache.get(-2047097159)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        1453 - TextUtils.indexOf("", "", 0, 0),
                        (64574 - View.combineMeasuredStates(0, 0)).toChar(),
                        (ViewConfiguration.getPressedStateDuration() shr 16) + 18
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyString(0, 0, 2, name)
                    method = type.getMethod(name[0] as String)
                    ReflectionCache.methodCache.put(-2047097159, method)
                }
                (method as Method).invoke(null) as Set<Any?>
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val firstType = ReflectionCache.resolveClass(
                Color.red(0) + 1453,
                (64574 - (ViewConfiguration.getTouchSlop() shr 8)).toChar(),
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 18
            ) as Class<*>
            val firstName = arrayOfNulls<Any>(1)
            decodeKeyString(0, 0, 1, firstName)
            // The first field's value is looked up in the set, and the second class and field are
            // consulted only when it is absent. Reflection failures here also propagate uncaught.
            var matched = available.contains(firstType.getField(firstName[0] as String).get(null))
            if (!matched) {
                val secondType = ReflectionCache.resolveClass(
                    1453 - View.MeasureSpec.getMode(0),
                    (ExpandableListView.getPackedPositionGroup(0L) + 64574).toChar(),
                    18 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                ) as Class<*>
                val secondName = arrayOfNulls<Any>(1)
                decodeKeyString(0, 0, 0, secondName)
                matched = available.contains(secondType.getField(secondName[0] as String).get(null))
            }
            // A match counts only on API level 30 exactly. On any other level the code falls
            // through to the probes with matched ignored.
            if (matched && Build.VERSION.SDK_INT == 30) {
                val platformResult = arrayOfNulls<Any>(4)
                platformResult[0] = intArrayOf(value)
                platformResult[1] = intArrayOf(value)
                platformResult[3] = IntArray(1)
                platformResult[2] = null
                val inverted = value.inv()
                val mixed = 365877864 + (0x1b6f9fe9 or inverted) * 184 +
                        ((inverted or 0x1b6c86c9).inv() or 0x190f9f69) * 184
                val checked = try {
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = mixed
                    arguments[1] = 0
                    arguments[0] = token
                    var method = ReflectionCache.methodCache.get(783992738)
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.resolveClass(
                            (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 1936,
                            Color.blue(0).toChar(),
                            20 - TextUtils.indexOf("", "", 0)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(0, 0, 2, name)
                        method = type.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *arguments) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (platformResult[3] as IntArray)[0] = checked
                return platformResult
            }
            var flagged = false
            // Any Exception thrown inside this block leaves flagged false. Both branches set
            // flagged as their last statement, so a failure at any earlier point cannot leave it
            // true.
            try {
                // Above API level 33 the probe uses a static lookup returning Long, cached under
                // -1034668494. At 33 and below it uses one returning an object, cached under
                // -419430506, and compares that object with a decoded string.
                if (Build.VERSION.SDK_INT > 33) {
                    val keyName = arrayOfNulls<Any>(1)
                    decodePairString(
                        28 - (ViewConfiguration.getJumpTapTimeout() shr 16),
                        (107 - TextUtils.indexOf("", "", 0, 0)).toByte(),
                        "",
                        keyName
                    )
                    val lookupKey = (keyName[0] as String).intern()
                    val lookupResult = try {
                        val arguments = arrayOf<Any?>(lookupKey)
                        var method = ReflectionCache.methodCache.get(-1034668494)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                1508 - Color.green(0),
                                View.MeasureSpec.getSize(0).toChar(),
                                MotionEvent.axisFromString("") + 19
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            decodeKeyString(0, 0, 0, name)
                            method = type.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(-1034668494, method)
                        }
                        (method as Method).invoke(null, *arguments) as Long
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val base = -215043283L
                    val factor = -661L
                    val widened = value.toLong()
                    val mask = -1L
                    val invertedBase = base xor mask
                    val invertedResult = lookupResult xor mask
                    // combined mixes base, lookupResult and value in Long arithmetic through NOT
                    // and OR terms with fixed multipliers, wrapping on overflow.
                    val combined = factor * base + factor * lookupResult +
                            1324 * ((widened xor mask) or ((invertedBase or invertedResult) xor mask)) +
                            -1324 * (((base or widened) xor mask) or ((widened or lookupResult) xor mask)) +
                            662 * (((invertedResult or base) xor mask) or ((invertedBase or lookupResult) xor mask)) +
                            -1567166979
                    val inverted = value.inv()
                    val masked = 0xf2c2d7c or inverted
                    // The high 32 bits of combined are ANDed with one value-derived mask and the
                    // low 32 bits with another, and the two are ORed. Only a result of exactly 1
                    // sets flagged.
                    if ((((combined shr 32).toInt() and
                                (1716038277 + masked * 495 + (masked.inv() or 0x62c282c) * 495)) or
                                (combined.toInt() and (-1738041619 +
                                        ((0x3086f5f1 or inverted).inv() or 0xca580006.toInt() or
                                                (0x25235fb8 or inverted).inv()) * -1136 +
                                        ((0x3086f5f1 or value).inv() or (0x25235fb8 or value).inv() or
                                                (0xdffdaa4f.toInt() or inverted).inv()) * -568 +
                                        ((0xcf790a0e.toInt() or inverted).inv() or
                                                (inverted or 0xdadca047.toInt()).inv() or
                                                (0x35a7fff9 or value).inv()) * 568))) == 1
                    ) {
                        flagged = true
                    }
                } else {
                    val keyName = arrayOfNulls<Any>(1)
                    decodePairString(
                        13 - (ViewConfiguration.getWindowTouchSlop() shr 8),
                        (57 - (ViewConfiguration.getPressedStateDuration() shr 16)).toByte(),
                        "",
                        keyName
                    )
                    val lookupKey = (keyName[0] as String).intern()
                    val lookupResult = try {
                        val arguments = arrayOf<Any?>(lookupKey)
                        var method = ReflectionCache.methodCache.get(-419430506)
                        if (method == null) {
                            val type = ReflectionCache.resolveClass(
                                2095 - (ViewConfiguration.getTapTimeout() shr 16),
                                (Color.argb(0, 0, 0, 0) + 51303).toChar(),
                                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 20
                            ) as Class<*>
                            val name = arrayOfNulls<Any>(1)
                            // The seed is the key table's size truncated to a byte. With
                            // quarterLength 0 the name is the single byte 101 minus that seed.
                            decodeKeyString(0, 0, stringKeyTable!!.size.toByte().toInt(), name)
                            method = type.getMethod(name[0] as String, String::class.java)
                            ReflectionCache.methodCache.put(-419430506, method)
                        }
                        (method as Method).invoke(null, *arguments)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // getThreadPriority(0) reads the calling thread's priority, which lies in
                    // -20..19. Adding 20 gives 0..39, and shr 6 turns that into 0, so
                    // expectedLength is 1.
                    val expectedLength = 1 - ((Process.getThreadPriority(0) + 20) shr 6)
                    val expected = arrayOfNulls<Any>(1)
                    decodeBlockString("", expectedLength, expected)
                    // A null lookup result fails at !! with NullPointerException. The catch below
                    // absorbs it, and flagged stays false.
                    if (lookupResult!!.equals((expected[0] as String).intern())) {
                        flagged = true
                    }
                }
            } catch (e: Exception) {
                // Any failure while probing falls back to the default result.
            }
            if (flagged) {
                // XOR with 0xa flips the bits with values 2 and 8, so value 5 becomes 15 and slot
                // 1 never equals slot 0.
                val toggled = value xor 0xa
                val flaggedResult = arrayOfNulls<Any>(4)
                flaggedResult[0] = intArrayOf(value)
                flaggedResult[1] = intArrayOf(toggled)
                flaggedResult[3] = IntArray(1)
                flaggedResult[2] = null
                val masked = (value or 0x1a8de3).inv()
                val mixed = 695248552 +
                        ((0xffe5721c.toInt() or value).inv() or 0xa8d41 or (0xe71120ba.toInt() or value).inv()) * -880 +
                        ((0xffe5721c.toInt() or value.inv()).inv() or 0x18eedf45 or masked) * -880 +
                        masked * 880
                val checked = try {
                    val arguments = arrayOfNulls<Any>(3)
                    arguments[2] = mixed
                    arguments[1] = 16
                    arguments[0] = token
                    var method = ReflectionCache.methodCache.get(783992738)
                    if (method == null) {
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.resolveClass(
                            1937 - (ViewConfiguration.getTouchSlop() shr 8),
                            View.combineMeasuredStates(0, 0).toChar(),
                            21 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
                        ) as Class<*>
                        val name = arrayOfNulls<Any>(1)
                        decodeKeyString(0, 0, 2, name)
                        method = type.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(783992738, method)
                    }
                    (method as Method).invoke(null, *arguments) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (flaggedResult[3] as IntArray)[0] = checked
                stateCounterAlt = (stateCounter + 65) % 128
                return flaggedResult
            }
            // The default path is reached when there was no match on API level 30 and no probe set
            // flagged; slot 1 keeps value.
            val defaultResult = arrayOfNulls<Any>(4)
            defaultResult[0] = intArrayOf(value)
            defaultResult[1] = intArrayOf(value)
            defaultResult[3] = IntArray(1)
            defaultResult[2] = null
            val inverted = value.inv()
            val mixed = -1476818062 + (0x1b2ba792 or inverted).inv() * 979 + (value or 0x343514bb) * -979 +
                    ((value or 0x1b2ba792).inv() or (inverted or 0x343514bb).inv()) * 979
            val checked = try {
                val arguments = arrayOfNulls<Any>(3)
                arguments[2] = mixed
                arguments[1] = 0
                arguments[0] = token
                var method = ReflectionCache.methodCache.get(783992738)
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        KeyEvent.normalizeMetaState(0) + 1937,
                        (Process.myTid() shr 22).toChar(),
                        20 - View.resolveSize(0, 0)
                    ) as Class<*>
                    val name = arrayOfNulls<Any>(1)
                    decodeKeyString(0, 0, 2, name)
                    method = type.getMethod(
                        name[0] as String, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(783992738, method)
                }
                (method as Method).invoke(null, *arguments) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (defaultResult[3] as IntArray)[0] = checked
            return defaultResult
        }

        /**
         * Passes the argument array straight to connectSocket and returns its result, which is
         * null after a successful connect.
         */
        @JvmStatic
        fun dispatch(arguments: Array<Any?>, selector: Int, check: Int, identity: Int): Any? {
            return connectSocket(arguments)
        }
    }
    /**
     * The socket is created unconnected for each instance and is connected only by open().
     */
    private val socket = Socket()

    init {
        socket.soTimeout = networkParameters.packetTimeout()
    }

    /**
     * 1048576 bytes allocated once per instance and reused by every read. A single read returns at
     * most this many bytes.
     */
    private val buffer = ByteArray(1024 * 1024)

    /**
     * The argument array's first element is this instance, which connectSocket casts back before
     * connecting.
     */
    override fun open() {
        dispatch(arrayOf<Any?>(this), -489212886, 489212886, System.identityHashCode(this))
    }

    override fun write(result: ApduResult) {
        val step = stateCounterAlt + 11
        stateCounter = step % 128
        try {
            // The result's full byte encoding is written in one call to the socket's stream.
            // Before open() connects the socket, this throws an IOException, which is wrapped
            // below.
            socket.getOutputStream().write(result.toBytes())
        } catch (e: IOException) {
            val message = arrayOfNulls<Any>(1)
            // The encoded text forms two-character blocks, and the computed length argument picks
            // how many decoded characters make up the message.
            decodeBlockString("\u0701\ue5e3\ufec8\ufa07\u8f6c\uf913\u23ad\uef98\uce16\u9de2\u4394\u66de\ueb1b\u918e\u3b90\uc8f8\uc86a\u6ff9\u2017\ue25e\udaa6\u46a6\ue9bd\u5c51\uebe7\u9682", TextUtils.indexOf("", '0', 0, 0) + 26, message)
            // The exception that triggered the failure is kept as the cause of the
            // SeosResourceException.
            throw SeosResourceException((message[0] as String).intern(), e)
        }
        if (step % 2 != 0) {
            throw ArithmeticException("/ by zero")
        }
        val next = stateCounterAlt + 93
        stateCounter = next % 128
        if (next % 2 != 0) {
            throw NullPointerException()
        }
    }

    override fun read(): ApduCommand? {
        val bytesRead = try {
            // This blocks until data arrives, the peer closes the connection, or the soTimeout set
            // at construction expires with a SocketTimeoutException.
            socket.getInputStream().read(buffer)
        } catch (e: Exception) {
            // Timeouts and other I/O errors, both IOExceptions, are wrapped with a decoded
            // message; anything else is rethrown unchanged.
            if (e is IOException || e is SocketTimeoutException) {
                val message = arrayOfNulls<Any>(1)
                // The encoded argument here holds small character codes. The length argument
                // decides how many of its characters decodePairString turns into the message.
                decodePairString(
                    26 - (ViewConfiguration.getPressedStateDuration() shr 16),
                    (71 - TextUtils.getOffsetBefore("", 0)).toByte(),
                    "\u0001\u0002\u0003\u0004\u0005\u0006\u0007\u0008\u0009\u0007\u000a\u0005\u0002\u0006\u0007\u000b\u000a\u0009\u000c\u0007\u000a\u0005\u0002\u0006\u0005\u000a",
                    message
                )
                throw SeosResourceException((message[0] as String).intern(), e)
            } else {
                throw e
            }
        }
        var counter = stateCounter
        val step = counter + 29
        stateCounterAlt = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        // A return of -1 means the peer has closed its side, and read() then returns null instead
        // of a command.
        if (bytesRead != -1) {
            // The copy holds exactly the bytes delivered, so the shared buffer can be reused by
            // the next read; whatever one read call returns is parsed as one command. A parse
            // failure keeps its message and cause in the SeosResourceException.
            val command = try { ApduCommand.parse(buffer.copyOfRange(0, bytesRead)) } catch (e: IllegalArgumentException) { throw SeosResourceException(e.message, e) }
            stateCounterAlt = (stateCounter + 19) % 128
            return command
        }
        counter += 9
        stateCounterAlt = counter % 128
        if (counter % 2 == 0) {
            throw NullPointerException()
        }
        return null
    }

    /**
     * Closing wraps an IOException in SeosResourceException with a decoded message; otherwise the
     * socket is released and later I/O on this instance fails.
     */
    override fun close() {
        stateCounterAlt = (stateCounter + 93) % 128
        try {
            socket.close()
        } catch (e: IOException) {
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val message = arrayOfNulls<Any>(1)
            // The message length depends on getEdgeSlop() and the shift on the sign of
            // elapsedRealtime(), and both are computed only when closing fails.
            decodePairString(
                22 - (ViewConfiguration.getEdgeSlop() shr 16),
                ((if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1) + 26).toByte(),
                "",
                message
            )
            throw SeosResourceException((message[0] as String).intern(), e)
        }
        val step = stateCounterAlt + 107
        stateCounter = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
    }
}
