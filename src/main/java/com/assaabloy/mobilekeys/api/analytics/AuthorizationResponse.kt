/*
 * Holds an authorization response, and every property accessor also advances a pair of rolling
 * counters shared by all instances through the companion. The companion's static checkContext
 * returns a four-slot result array built from its value argument. When the context is non-null, it
 * first reads objects through reflectively resolved methods and fields and compares them with two
 * reference objects. checkContext gets its class names, member names and arguments from
 * decodeString and decryptBlocks, which turn stored input into text. decodeName and
 * decodeMethodName build names from byte tables. Resolved methods go into
 * ReflectionCache.methodCache under fixed integer keys. The companion init fills every table and
 * key array before any of these helpers can run.
 */
package com.assaabloy.mobilekeys.api.analytics

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ArrayCursor
import com.decoder.state.BlockCipher
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method

/**
 * capturedTime comes before bufferTime in this parameter list, but the fields are declared
 * bufferTime first. Named arguments avoid mixing up the two Long values.
 */
class AuthorizationResponse(authToken: String, expiresIn: Long, tokenType: String, url: String? = null,
                            capturedTime: Long, bufferTime: Long, displayName: String? = null) {
    /**
     * A property initializer writes the backing field directly and does not call the custom
     * accessor, so constructing an instance never touches the shared counters; only later reads
     * and writes do.
     */
    val authToken: String = authToken
        get() {
            // The new sequenceIndex is sequenceCounter plus 91, wrapped into 0..127. The new
            // sequenceCounter is that wrapped value plus 123, wrapped again. For example, counter
            // 0 gives index 91 and then counter 214 % 128 = 86. The field itself is returned
            // unchanged.
            val step = sequenceCounter + 91
            var next = step % 128
            sequenceIndex = next
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val value = field
            next += 123
            sequenceCounter = next % 128
            val parity = next % 2
            return value
        }
    val expiresIn: Long = expiresIn
        get() {
            // Both index updates start from the same counter snapshot, so only the second one,
            // (counter + 53) % 128, survives. For example, counter 10 writes index 71 and then 63.
            // This getter leaves sequenceCounter as it was.
            val counter = sequenceCounter
            val step = counter + 61
            sequenceIndex = step % 128
            val parity = step % 2
            val value = field
            val nextStep = counter + 53
            sequenceIndex = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }
    var tokenType: String = tokenType
        get() {
            // The getter starts from the sequenceIndex snapshot and writes sequenceCounter twice;
            // the second value, (index + 33) % 128, is the one that stays. For example, index 1
            // writes 90 and then 34.
            val index = sequenceIndex
            val step = index + 89
            sequenceCounter = step % 128
            val parity = step % 2
            val value = field
            val nextStep = index + 33
            sequenceCounter = nextStep % 128
            val nextParity = nextStep % 2
            return value
        }
        set(value) {
            // The setter chains its updates: sequenceIndex becomes (counter + 55) % 128, and
            // sequenceCounter is then derived from that new index plus 7. For example, counter 0
            // gives index 55 and counter 62.
            val step = sequenceCounter + 55
            sequenceIndex = step % 128
            val parity = step % 2
            field = value
            val nextStep = sequenceIndex + 7
            sequenceCounter = nextStep % 128
            if (nextStep % 2 != 0) {
                val unused = 18 / 0
            }
        }
    var url: String? = url
        get() {
            // This follows the same pattern as the expiresIn getter. sequenceIndex ends at
            // (counter + 53) % 128, so counter 0 leaves index 53, and the counter is not changed.
            val counter = sequenceCounter
            val step = counter + 71
            sequenceIndex = step % 128
            val parity = step % 2
            val value = field
            val nextStep = counter + 53
            sequenceIndex = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
            return value
        }
        set(value) {
            // sequenceCounter becomes (index + 21) % 128, and sequenceIndex is then derived from
            // that new counter plus 37. For example, index 1 gives counter 22 and index 59.
            val step = sequenceIndex + 21
            val next = step % 128
            sequenceCounter = next
            val parity = step % 2
            field = value
            val nextStep = next + 37
            sequenceIndex = nextStep % 128
            if (nextStep % 2 == 0) {
                throw NullPointerException()
            }
        }
    var bufferTime: Long = bufferTime
        get() {
            // sequenceIndex becomes (counter + 121) % 128, and sequenceCounter is then (index +
            // 107) % 128. For example, counter 0 gives index 121 and then counter 228 % 128 = 100.
            val step = sequenceCounter + 121
            var next = step % 128
            sequenceIndex = next
            if (step % 2 == 0) {
                throw NullPointerException()
            }
            val value = field
            next += 107
            sequenceCounter = next % 128
            val parity = next % 2
            return value
        }
        set(value) {
            // Both counter writes use the same index snapshot, so sequenceCounter ends at (index +
            // 13) % 128. For example, index 1 leaves counter 14, and sequenceIndex is not changed.
            val index = sequenceIndex
            val step = index + 107
            sequenceCounter = step % 128
            val parity = step % 2
            field = value
            val nextStep = index + 13
            sequenceCounter = nextStep % 128
            val nextParity = nextStep % 2
        }
    var capturedTime: Long = capturedTime
        get() {
            // sequenceCounter is written twice from the index snapshot and ends at (index + 9) %
            // 128. For example, index 1 leaves counter 10.
            val index = sequenceIndex
            val step = index + 119
            sequenceCounter = step % 128
            val parity = step % 2
            val value = field
            val nextStep = index + 9
            sequenceCounter = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
        set(value) {
            // sequenceCounter becomes (index + 23) % 128, and sequenceIndex is then that counter
            // plus 85, wrapped. For example, index 1 gives counter 24 and index 109.
            val step = sequenceIndex + 23
            val next = step % 128
            sequenceCounter = next
            val parity = step % 2
            field = value
            val nextStep = next + 85
            sequenceIndex = nextStep % 128
            val nextParity = nextStep % 2
        }
    var displayName: String? = displayName
        get() {
            // sequenceIndex becomes (counter + 53) % 128, and sequenceCounter is then (index + 57)
            // % 128. For example, counter 0 gives index 53 and counter 110.
            val step = sequenceCounter + 53
            val next = step % 128
            sequenceIndex = next
            val parity = step % 2
            val value = field
            val nextStep = next + 57
            sequenceCounter = nextStep % 128
            if (nextStep % 2 != 0) {
                throw NullPointerException()
            }
            return value
        }
        set(value) {
            // sequenceIndex becomes (counter + 49) % 128, and sequenceCounter is then (index + 27)
            // % 128. For example, counter 0 gives index 49 and counter 76.
            val step = sequenceCounter + 49
            val next = step % 128
            sequenceIndex = next
            val parity = step % 2
            field = value
            val nextStep = next + 27
            sequenceCounter = nextStep % 128
            val nextParity = nextStep % 2
        }

    /**
     * Everything in the companion is shared by all instances. The counters and tables here are
     * plain fields, and they are set up once, when the companion init runs.
     */
    companion object {
        /**
         * decodeName reads this table as a sequence of byte deltas that it adds to a running
         * value.
         */
        private var nameTable: ByteArray? = null
        private var nameTableSeed: Int = 0
        /**
         * decodeMethodName reads this table as a sequence of byte deltas that it subtracts from a
         * running value.
         */
        private var methodNameTable: ByteArray? = null
        private var methodNameSeed: Int = 0
        /**
         * The decode helpers advance helperCounter and helperIndex the same way the property
         * accessors advance the sequence pair. Init starts them at 0 and 1.
         */
        private var helperCounter: Int = 0
        private var helperIndex: Int = 0
        // Rolling counters updated by every accessor
        private var sequenceCounter: Int = 0
        /**
         * This is paired with sequenceCounter. Both stay within 0..127, because every update is a
         * non-negative sum reduced mod 128.
         */
        private var sequenceIndex: Int = 0
        /**
         * decodeString indexes into this table after mapping each entry through a reflected char
         * function. Every index computed from the input must fall within its size.
         */
        private var charTable: CharArray? = null
        /**
         * decodeString passes this key through a reflected int function to get the shift it
         * subtracts from each output char.
         */
        private var charOffsetKey: Int = 0
        /**
         * decodeString checks useByteInput first. While it is true, the byte branch handles every
         * call and useCharInput is never consulted.
         */
        private var useCharInput: Boolean = false
        private var useByteInput: Boolean = false
        /**
         * decryptBlocks builds its round keys from these. Each block reads entries 0..15 in the
         * rounds and entries 16 and 17 afterwards, so at least 18 keys are needed.
         */
        private var cipherKeys: IntArray? = null

        /**
         * The method-name table is set up before the name table and the char and key tables. All
         * of it is in place before any helper in the companion can be called, because the init
         * runs on first access to the companion.
         */
        init {
            initMethodNameTable()
            helperCounter = 0
            helperIndex = 1
            initNameTable()
            sequenceCounter = 0
            sequenceIndex = 1
            charTable = charArrayOf()
            charOffsetKey = -1127226259
            useCharInput = true
            useByteInput = true
            cipherKeys = intArrayOf()
        }

        // Decodes packed 32-bit blocks with a 16-round Feistel network; the result is written to out[0].
        private fun decryptBlocks(input: IntArray, length: Int, out: Array<Any?>) {
            // state carries index, left and right between the loop and the reflected methods,
            // which receive the same object.
            val state = BlockCipher()
            val block = CharArray(4)
            // decoded holds two chars per input int, because each int is split into a high 16-bit
            // half and a low 16-bit half.
            val decoded = CharArray(input.size * 2)
            var keys = cipherKeys
            if (keys != null) {
                val size = keys.size
                val transformed = IntArray(size)
                for (index in 0 until size) {
                    val step = helperIndex + 77
                    helperCounter = step % 128
                    val parity = step % 2
                    val value = keys[index]
                    val transformedValue = try {
                        // All three key-mapping lookups share cache key 3630833. Whichever runs
                        // first resolves the method, and the others reuse it from
                        // ReflectionCache.methodCache.
                        var method = ReflectionCache.methodCache[3630833]
                        if (method == null) {
                            val minVolume = AudioTrack.getMinVolume()
                            val packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0)
                            val type = ReflectionCache.loadClass(
                                    (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 1673,
                                    (packedPositionForGroup.compareTo(0L) + 1259).toChar(),
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 20) as Class<*>
                            val base: Byte = 0
                            val offset = (base + 3).toByte()
                            method = type.getMethod(decodeMethodName(base.toShort(), offset.toShort(), (offset - 3).toByte()),
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[3630833] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps the target's exception in an
                        // InvocationTargetException. Rethrowing the cause lets callers see the
                        // original exception instead of the wrapper.
                        throw e.cause ?: e
                    }
                    transformed[index] = transformedValue
                }
                keys = transformed
            }
            // keyCount is the size of the first mapped copy of cipherKeys, and it fixes the length
            // of roundKeys.
            val keyCount = keys!!.size
            val roundKeys = IntArray(keyCount)
            // This maps cipherKeys a second time, element by element, through the same cached
            // method. The result is what gets copied into roundKeys.
            var sourceKeys = cipherKeys
            if (sourceKeys != null) {
                val size = sourceKeys.size
                val transformed = IntArray(size)
                var index = 0
                while (index < size) {
                    val step = helperIndex + 53
                    helperCounter = step % 128
                    if (step % 2 != 0) {
                        val value = sourceKeys[index]
                        val transformedValue = try {
                            var method = ReflectionCache.methodCache[3630833]
                            if (method == null) {
                                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                                val type = ReflectionCache.loadClass(
                                        1673 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                                        (1258 - TextUtils.indexOf("", '0', 0)).toChar(),
                                        20 - View.MeasureSpec.getMode(0)) as Class<*>
                                val base: Byte = 0
                                val offset = (base + 3).toByte()
                                method = type.getMethod(decodeMethodName(base.toShort(), offset.toShort(), (offset - 3).toByte()),
                                        Int::class.javaPrimitiveType)
                                ReflectionCache.methodCache[3630833] = method
                            }
                            (method as Method).invoke(null, value) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        transformed[index] = transformedValue
                        index /= 0
                        continue
                    }
                    val value = sourceKeys[index]
                    val transformedValue = try {
                        var method = ReflectionCache.methodCache[3630833]
                        if (method == null) {
                            val maxVolume = AudioTrack.getMaxVolume()
                            val type = ReflectionCache.loadClass(
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 1672,
                                    (android.os.Process.getGidForName("") + 1260).toChar(),
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 21) as Class<*>
                            val base: Byte = 0
                            val offset = (base + 3).toByte()
                            method = type.getMethod(decodeMethodName(base.toShort(), offset.toShort(), (offset - 3).toByte()),
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[3630833] = method
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[index] = transformedValue
                    index++
                }
                sourceKeys = transformed
            }
            // Both mapped arrays come from cipherKeys, so their sizes match keyCount and the copy
            // fills roundKeys exactly.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount)
            state.index = 0
            // Nothing in this loop body changes state.index. Progress from one pair of ints to the
            // next depends on the reflected call at the end of each pass.
            while (state.index < input.size) {
                val step = helperCounter + 85
                helperIndex = step % 128
                val parity = step % 2
                // Each pair of input ints becomes four 16-bit chars. For example, 0x00120034
                // splits into 0x0012 (shr 16, then truncated) and 0x0034 (truncated).
                // input[state.index + 1] must exist, so the input needs an even number of ints.
                block[0] = (input[state.index] shr 16).toChar()
                block[1] = input[state.index].toChar()
                block[2] = (input[state.index + 1] shr 16).toChar()
                block[3] = input[state.index + 1].toChar()
                // Shifting the high char back up by 16 and adding the low char restores the
                // original 32-bit int. For example, 0x0012 and 0x0034 give 0x00120034.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // BlockCipher.permuteKeys reorders the shared roundKeys before the rounds and
                // again after each block. Each block therefore sees the keys as the previous block
                // left them.
                BlockCipher.permuteKeys(roundKeys)
                var round = 0
                // Each of the 16 rounds XORs left with roundKeys[round] and passes the result
                // through BlockCipher.roundFunction. A reflected call then combines it into the
                // new right half, while left takes over the old right.
                while (round < 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = BlockCipher.roundFunction(state.left)
                    val next = try {
                        // This method takes the state object three times plus the mixed value. Its
                        // int result becomes the next right half.
                        var method = ReflectionCache.methodCache[-574226075]
                        if (method == null) {
                            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                            val type = ReflectionCache.loadClass(978 - elapsedCpuTime.compareTo(0L),
                                    (-1 - TextUtils.indexOf("", '0', 0)).toChar(),
                                    17 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)) as Class<*>
                            val base: Byte = 0
                            val offset = (base + 1).toByte()
                            method = type.getMethod(decodeMethodName(base.toShort(), offset.toShort(), (offset - 1).toByte()),
                                    Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-574226075] = method
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                    round++
                    val roundStep = helperCounter + 3
                    // The helper counters move forward once per round, in the same mod-128 pattern
                    // used throughout the companion.
                    helperIndex = roundStep % 128
                    val roundParity = roundStep % 2
                }
                // Swapping the halves here undoes the swap made at the end of the final round, so
                // the last round's output stays in place.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                // The two extra keys past the 16 round keys are XORed in after the rounds, which
                // is why roundKeys needs at least 18 entries.
                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]
                val finalLeft = state.left
                val finalRight = state.right
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockCipher.permuteKeys(roundKeys)
                // The block lands at state.index * 2 through state.index * 2 + 3. For example, the
                // pair starting at index 2 fills decoded positions 4 to 7.
                decoded[state.index * 2] = block[0]
                decoded[state.index * 2 + 1] = block[1]
                decoded[state.index * 2 + 2] = block[2]
                decoded[state.index * 2 + 3] = block[3]
                // This call receives the state object twice and is resolved under cache key
                // -873561387. It is the only step in the outer loop that can move state.index on.
                try {
                    var method = ReflectionCache.methodCache[-873561387]
                    if (method == null) {
                        val classId = Color.blue(0) + 2017
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.loadClass(classId,
                                (49682 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(),
                                19 - (ViewConfiguration.getJumpTapTimeout() shr 16)) as Class<*>
                        val base: Byte = 0
                        val offset = (base + 2).toByte()
                        method = type.getMethod(decodeMethodName(base.toShort(), offset.toShort(), (offset - 2).toByte()),
                                Any::class.java, Any::class.java)
                        ReflectionCache.methodCache[-873561387] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so trailing chars from the last block are
            // dropped. For example, four input ints give 8 chars, and a length of 6 keeps the
            // first six. A length above input.size * 2 throws StringIndexOutOfBoundsException.
            out[0] = String(decoded, 0, length)
        }

        // Decodes a string by mapping reversed input indices through the character table; the result is written to out[0].
        private fun decodeString(offset: Int, chars: String?, codes: IntArray?, bytes: String?, out: Array<Any?>) {
            // The helper counters advance on entry, just as in the other helpers.
            val step = helperCounter + 63
            helperIndex = step % 128
            val parity = step % 2
            // The byte input is produced only when bytes is non-null. The byte branch below
            // dereferences it with !!, so a null value fails there.
            val byteInput: ByteArray? = if (bytes != null) (bytes as java.lang.String).getBytes("") else null
            val charInput: CharArray?
            if (chars != null) {
                val charStep = helperIndex + 95
                helperCounter = charStep % 128
                if (charStep % 2 != 0) {
                    chars.toCharArray()
                    throw NullPointerException()
                }
                charInput = chars.toCharArray()
            } else {
                charInput = null
            }
            // cursor.size is the input length and cursor.offset is the output position. Both
            // branches below walk the output through these two fields.
            val cursor = ArrayCursor()
            // Every char of charTable is mapped through a reflected int-to-char method into a
            // fresh array. charTable itself is left unchanged, so the mapping is repeated on each
            // call.
            var table = charTable
            if (table != null) {
                val size = table.size
                val transformed = CharArray(size)
                for (index in 0 until size) {
                    val tableStep = helperIndex + 69
                    helperCounter = tableStep % 128
                    val tableParity = tableStep % 2
                    val value = table[index]
                    val transformedValue = try {
                        var method = ReflectionCache.methodCache[-896751401]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(
                                    1353 - ((android.os.Process.getThreadPriority(0) + 20) shr 6),
                                    (TextUtils.lastIndexOf("", '0') + 17335).toChar(),
                                    26 - Color.argb(0, 0, 0, 0)) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(decodeMethodName(base.toShort(), (base.toInt() or 8).toShort(), base),
                                    Int::class.javaPrimitiveType)
                            ReflectionCache.methodCache[-896751401] = method
                        }
                        (method as Method).invoke(null, value.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[index] = transformedValue
                }
                table = transformed
            }
            // The shift is computed once per call from charOffsetKey, and every output char is
            // reduced by it.
            val key = charOffsetKey
            val shift = try {
                var method = ReflectionCache.methodCache[1696793322]
                if (method == null) {
                    val classId = 1471 - ExpandableListView.getPackedPositionType(0L)
                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                    val type = ReflectionCache.loadClass(classId,
                            (zoomControlsTimeout.compareTo(0L) - 1).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 19) as Class<*>
                    val base: Byte = 0
                    method = type.getMethod(decodeMethodName(base.toShort(), (base.toInt() or 9).toShort(), base),
                            Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[1696793322] = method
                }
                (method as Method).invoke(null, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // Output is written front to back while input is read back to front, so the text comes
            // out reversed. For example, bytes [2, 5] with offset 1 give result[0] = table[6] -
            // shift and result[1] = table[3] - shift. Bytes are signed, so a byte of -1 with
            // offset 127 indexes 126.
            if (useByteInput) {
                cursor.size = byteInput!!.size
                val result = CharArray(cursor.size)
                cursor.offset = 0
                while (cursor.offset < cursor.size) {
                    result[cursor.offset] = (table!![byteInput[cursor.size - 1 - cursor.offset] + offset].code - shift).toChar()
                    // cursor.offset is not advanced in this loop. Each step forward relies on this
                    // reflected call, which receives the cursor twice and is cached under
                    // -784771689.
                    try {
                        var method = ReflectionCache.methodCache[-784771689]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(TextUtils.getOffsetBefore("", 0) + 1673,
                                    (1259 - Drawable.resolveOpacity(0, 0)).toChar(),
                                    20 - KeyEvent.getDeadChar(0, 0)) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(decodeMethodName(base.toShort(), base.toShort(), base),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-784771689] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // Unlike the byte path, the char path subtracts offset from each input char code
            // before indexing the table.
            if (useCharInput) {
                val charStep = helperCounter + 89
                helperIndex = charStep % 128
                val charParity = charStep % 2
                // The output is reversed here as well: result[i] comes from charInput[size - 1 -
                // i].
                cursor.size = charInput!!.size
                val result = CharArray(cursor.size)
                cursor.offset = 0
                val loopStep = helperIndex + 121
                helperCounter = loopStep % 128
                val loopParity = loopStep % 2
                while (cursor.offset < cursor.size) {
                    result[cursor.offset] = (table!![charInput[cursor.size - 1 - cursor.offset].code - offset].code - shift).toChar()
                    try {
                        // This uses the same cache key as the byte path, so a method resolved
                        // there is reused here.
                        var method = ReflectionCache.methodCache[-784771689]
                        if (method == null) {
                            val type = ReflectionCache.loadClass(View.getDefaultSize(0, 0) + 1673,
                                    (View.getDefaultSize(0, 0) + 1259).toChar(),
                                    19 - TextUtils.indexOf("", '0', 0, 0)) as Class<*>
                            val base: Byte = 0
                            method = type.getMethod(decodeMethodName(base.toShort(), base.toShort(), base),
                                    Any::class.java, Any::class.java)
                            ReflectionCache.methodCache[-784771689] = method
                        }
                        (method as Method).invoke(null, cursor, cursor)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                out[0] = String(result)
                return
            }
            // The int-code path runs only when neither flag is set. It subtracts offset and
            // advances cursor.offset itself, without a reflected call.
            cursor.size = codes!!.size
            val result = CharArray(cursor.size)
            cursor.offset = 0
            while (cursor.offset < cursor.size) {
                val codeStep = helperIndex + 123
                helperCounter = codeStep % 128
                val codeParity = codeStep % 2
                result[cursor.offset] = (table!![codes[cursor.size - 1 - cursor.offset] - offset].code - shift).toChar()
                cursor.offset++
            }
            out[0] = String(result)
        }

        // Compares objects read reflectively through the context with two reference objects;
        // the returned array holds the input value, a value derived from the match and a computed result.
        @JvmStatic
        fun checkContext(context: Context?, value: Int, key: Int): Array<Any?> {
            // All three exits share this cache slot, so the method resolved by whichever exit runs
            // first also serves the other two.
            val cacheKey: Int = 783992738
            // The null-context exit and the no-match exit pass 0 as the middle argument of the
            // reflected call, while the match exit passes 16.
            val baseArgument: Int = 0
            // A null context skips every reflective read and returns at once, with result[1] equal
            // to value.
            if (context == null) {
                // The result always has this layout: result[0] is a one-element IntArray holding
                // value, result[1] is a one-element IntArray holding value or value xor 1,
                // result[2] is null, and result[3] holds the computed int.
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = value
                second[0] = value
                result[2] = null
                // mixed is a bitwise and arithmetic combination of value and fixed constants. Each
                // of the three exits uses its own formula for it.
                val mixed = ((0xc14ca10f.toInt() or value).inv() or 0x24a150c0) * -566 + 363984296 +
                        (value or 0xe5edf1cf.toInt()).inv() * 566
                val computed = try {
                    var method = ReflectionCache.methodCache[cacheKey]
                    if (method == null) {
                        val classId = 1937 - ExpandableListView.getPackedPositionGroup(0L)
                        // The class arguments are derived from platform calls. The lookup runs
                        // only while the slot under cacheKey is empty.
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionCache.loadClass(classId,
                                (elapsedRealtimeNanos.compareTo(0L) - 1).toChar(),
                                20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                        val base: Byte = 0
                        val nameOut = arrayOfNulls<Any>(1)
                        // decodeName writes its result into nameOut[0] instead of returning it, so
                        // the name is read back from that slot.
                        decodeName(base.toShort(), base.toInt(), base, nameOut)
                        method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[cacheKey] = method
                    }
                    (method as Method).invoke(null, key, baseArgument, mixed) as Int
                } catch (e: Throwable) {
                    // The cause is rethrown so that an exception inside the reflected method
                    // reaches the caller unwrapped. Nothing in the null-context branch catches it.
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                // The computed int is stored in result[3] before the array is returned.
                return result
            }
            // Every failure inside this try is swallowed by the empty catch at its end. That
            // covers a missing class or member, a failed cast and an exception rethrown from a
            // nested catch. All of them fall through to the same no-match result as a failed
            // comparison.
            try {
                // Each decodeString offset sits close to 127 or 128 and is adjusted by a platform
                // call. decodeString adds it to each signed input byte before indexing its table.
                val arrayTypeOffset = 127 - (ViewConfiguration.getLongPressTimeout() shr 16)
                val arrayTypeOut = arrayOfNulls<Any>(1)
                decodeString(arrayTypeOffset, null, null,
                        "",
                        arrayTypeOut)
                @Suppress("UNCHECKED_CAST")
                val references = java.lang.reflect.Array.newInstance(
                        Class.forName((arrayTypeOut[0] as String).intern()), 2) as Array<Any?>
                val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                val firstArgumentOffset = 128 - currentThreadTimeMillis.compareTo(-1L)
                val firstArgumentOut = arrayOfNulls<Any>(1)
                decodeString(firstArgumentOffset, null, null,
                        "",
                        firstArgumentOut)
                val firstArgument = (firstArgumentOut[0] as String).intern()
                // Each reference object is built through the one-String constructor of a class
                // named by decodeString, using its own decoded argument.
                val firstReference = try {
                    val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                    val typeOffset = packedPositionForChild.compareTo(0L) + 128
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeString(typeOffset, null, null,
                            "",
                            typeOut)
                    Class.forName((typeOut[0] as String).intern()).getDeclaredConstructor(String::class.java)
                            .newInstance(firstArgument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                references[0] = firstReference
                val secondArgumentOffset = (ViewConfiguration.getEdgeSlop() shr 16) + 127
                val secondArgumentOut = arrayOfNulls<Any>(1)
                decodeString(secondArgumentOffset, null, null,
                        "",
                        secondArgumentOut)
                val secondArgument = (secondArgumentOut[0] as String).intern()
                val secondReference = try {
                    val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
                    val typeOffset = elapsedCpuTime.compareTo(0L) + 126
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeString(typeOffset, null, null,
                            "",
                            typeOut)
                    Class.forName((typeOut[0] as String).intern()).getDeclaredConstructor(String::class.java)
                            .newInstance(secondArgument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                references[1] = secondReference
                // contextObject comes from a no-argument method invoked on the context.
                val contextObject = try {
                    val typeOffset = ExpandableListView.getPackedPositionChild(0L) + 128
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeString(typeOffset, null, null,
                            "",
                            typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val nameLength = TextUtils.indexOf("", '0') + 18
                    val nameOut = arrayOfNulls<Any>(1)
                    decryptBlocks(intArrayOf(), nameLength, nameOut)
                    type.getMethod((nameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // contextValue comes from a second no-argument method on the context. It becomes
                // the String argument of the lookup below.
                val contextValue = try {
                    val typeOffset = KeyEvent.normalizeMetaState(0) + 127
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeString(typeOffset, null, null,
                            "",
                            typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val nameOffset = TextUtils.getOffsetBefore("", 0) + 127
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeString(nameOffset, null, null,
                            "",
                            nameOut)
                    type.getMethod((nameOut[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // A method on contextObject that takes a String and an int is called with
                // contextValue and 64. Its return value supplies the array read next.
                val lookupResult = try {
                    val minVolume = AudioTrack.getMinVolume()
                    val typeLength = (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 33
                    val typeOut = arrayOfNulls<Any>(1)
                    decryptBlocks(intArrayOf(), typeLength, typeOut)
                    val type = Class.forName((typeOut[0] as String).intern())
                    val nameLength = 14 - (KeyEvent.getMaxKeyCode() shr 16)
                    val nameOut = arrayOfNulls<Any>(1)
                    decryptBlocks(intArrayOf(), nameLength, nameOut)
                    type.getMethod((nameOut[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                            .invoke(contextObject, contextValue, 64)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val fieldOwnerOffset = 127 - TextUtils.getOffsetAfter("", 0)
                val fieldOwnerOut = arrayOfNulls<Any>(1)
                decodeString(fieldOwnerOffset, null, null,
                        "",
                        fieldOwnerOut)
                // getField finds only public fields, inherited ones included. If the field is
                // missing, or its value cannot be cast to an array, control goes to the outer
                // catch.
                val fieldOwner = Class.forName((fieldOwnerOut[0] as String).intern())
                val fieldNameLength = 10 - View.MeasureSpec.getMode(0)
                val fieldNameOut = arrayOfNulls<Any>(1)
                decryptBlocks(intArrayOf(), fieldNameLength, fieldNameOut)
                // Entries are checked in order, and the first match returns. An empty array skips
                // the loop entirely and leads to the default result.
                for (entry in fieldOwner.getField((fieldNameOut[0] as String).intern()).get(lookupResult) as Array<*>) {
                    val factoryArgumentOffset = 127 - Color.argb(0, 0, 0, 0)
                    val factoryArgumentOut = arrayOfNulls<Any>(1)
                    decodeString(factoryArgumentOffset, null, null, "", factoryArgumentOut)
                    val factoryArgument = (factoryArgumentOut[0] as String).intern()
                    // The factory comes from a static method, invoked with a null receiver, that
                    // takes one String argument.
                    val factory = try {
                        val typeLength = 37 - (ViewConfiguration.getMaximumFlingVelocity() shr 16)
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptBlocks(intArrayOf(), typeLength, typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val nameOffset = ImageFormat.getBitsPerPixel(0) + 128
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(nameOffset, null, null, "", nameOut)
                        type.getMethod((nameOut[0] as String).intern(), String::class.java).invoke(null, factoryArgument)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each entry must provide a no-argument method that returns a byte array. The
                    // cast fails for any other return type.
                    val entryBytes = try {
                        val typeLength = Color.red(0) + 28
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptBlocks(intArrayOf(), typeLength, typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val nameLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 11
                        val nameOut = arrayOfNulls<Any>(1)
                        decryptBlocks(intArrayOf(), nameLength, nameOut)
                        type.getMethod((nameOut[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // A fresh stream is created for each entry. It is passed to a method on
                    // factory that takes an InputStream, and that method produces the parsed
                    // object.
                    val stream = ByteArrayInputStream(entryBytes)
                    val parsed = try {
                        val typeLength = ExpandableListView.getPackedPositionType(0L) + 37
                        val typeOut = arrayOfNulls<Any>(1)
                        decryptBlocks(intArrayOf(), typeLength, typeOut)
                        val type = Class.forName((typeOut[0] as String).intern())
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val nameOffset = (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1) + 127
                        val nameOut = arrayOfNulls<Any>(1)
                        decodeString(nameOffset, null, null,
                                "",
                                nameOut)
                        type.getMethod((nameOut[0] as String).intern(), InputStream::class.java).invoke(factory, stream)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val referenceCount = references.size
                    // Exactly two references are compared. Kotlin's == calls equals, so a match
                    // means equal in value rather than the same object.
                    for (index in 0 until 2) {
                        val reference = references[index]
                        // The candidate depends only on parsed, so it is the same value for both
                        // references of an entry.
                        val candidate = try {
                            val typeOffset = 127 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val typeOut = arrayOfNulls<Any>(1)
                            decodeString(typeOffset, null, null,
                                    "",
                                    typeOut)
                            val type = Class.forName((typeOut[0] as String).intern())
                            val nameOffset = 126 - TextUtils.indexOf("", '0', 0)
                            val nameOut = arrayOfNulls<Any>(1)
                            decodeString(nameOffset, null, null,
                                    "",
                                    nameOut)
                            type.getMethod((nameOut[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // A match returns right away from inside the loops, so no later entries
                        // are examined.
                        if (reference == candidate) {
                            val result = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            result[0] = first
                            val second = IntArray(1)
                            result[1] = second
                            result[3] = IntArray(1)
                            first[0] = value
                            // XOR with 1 flips the lowest bit, so 6 becomes 7 and 7 becomes 6.
                            // This is the only exit where result[1] differs from value.
                            second[0] = value xor 1
                            result[2] = null
                            // This formula for mixed is used only on the match path.
                            val mixed = -314278862 + ((value or 0x1e1386ce).inv() or 0x1081921) * 305 +
                                    ((0x1e1386ce or value.inv()).inv() or 0x50a19a5) * 305
                            val computed = try {
                                var method = ReflectionCache.methodCache[cacheKey]
                                if (method == null) {
                                    val type = ReflectionCache.loadClass((ViewConfiguration.getDoubleTapTimeout() shr 16) + 1937,
                                            View.MeasureSpec.getMode(0).toChar(), 20 - Color.green(0)) as Class<*>
                                    val base: Byte = 0
                                    val nameOut = arrayOfNulls<Any>(1)
                                    decodeName(base.toShort(), base.toInt(), base, nameOut)
                                    method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                    ReflectionCache.methodCache[cacheKey] = method
                                }
                                (method as Method).invoke(null, key, 16, mixed) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (result[3] as IntArray)[0] = computed
                            // The match result reuses the shared cache slot, and it differs from
                            // the other exits in result[1], the middle argument and the formula
                            // for mixed.
                            return result
                        }
                    }
                }
            } catch (e: Throwable) {
            }
            // This default exit is reached when no entry matches, when the field array is empty,
            // or when the outer catch has swallowed an exception.
            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            result[3] = IntArray(1)
            first[0] = value
            second[0] = value
            result[2] = null
            // mixed is computed from value here with a third formula, separate from the
            // null-context and match paths.
            val mixed = (value or 0xe151e02).inv() * 420 - 1429754164 +
                    ((value.inv() or 0xe151e02).inv() or 0xa140e02) * 420
            val computed = try {
                var method = ReflectionCache.methodCache[cacheKey]
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val type = ReflectionCache.loadClass(
                            1938 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1),
                            Color.alpha(0).toChar(), (ViewConfiguration.getEdgeSlop() shr 16) + 20) as Class<*>
                    val base: Byte = 0
                    val nameOut = arrayOfNulls<Any>(1)
                    decodeName(base.toShort(), base.toInt(), base, nameOut)
                    method = type.getMethod(nameOut[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methodCache[cacheKey] = method
                }
                (method as Method).invoke(null, key, baseArgument, mixed) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = computed
            // Unlike the non-null path, an exception from this reflected call is not caught here,
            // so it propagates to the caller.
            return result
        }

        // Builds a method name from running differences stored in methodNameTable.
        private fun decodeMethodName(offsetSeed: Short, valueSeed: Short, halfLength: Byte): String {
            // If the table is null, only a one-byte name can be built, because any later step
            // dereferences it with !!.
            val table = methodNameTable
            // The output has halfLength * 2 + 1 bytes. Callers in this file pass halfLength 0, so
            // the loop returns after writing a single byte.
            val last = halfLength * 2
            // position starts at 3 - offsetSeed * 4 and is incremented before each table read.
            // With offsetSeed 0 and halfLength 1, the bytes subtracted are table[4] and table[5].
            var position = 3 - offsetSeed * 4
            var current = 116 - valueSeed
            val output = ByteArray(last + 1)
            var index: Int
            if (table == null) {
                index = 0
                current = -position + last
            } else {
                index = 0
            }
            // The first byte is current itself. Each later byte subtracts the next table entry
            // from the running value, and writing the byte keeps only its low eight bits.
            while (true) {
                output[index] = current.toByte()
                position++
                if (index == last) {
                    // ISO-8859-1 maps each byte to exactly one char, and negative bytes become
                    // chars 128 to 255.
                    return String(output, Charsets.ISO_8859_1)
                }
                // index equals last when the return above fires, so output is always filled to its
                // final slot.
                index++
                current = -table!![position] + current
            }
        }

        // Builds a name from running sums stored in nameTable; the result is written to out[0].
        private fun decodeName(countSeed: Short, positionSeed: Int, valueSeed: Byte, out: Array<Any?>) {
            // count = 1 - countSeed * 2. For example, countSeed -1 gives three bytes, and a
            // positive countSeed gives a negative count, which makes the ByteArray allocation
            // throw.
            var position = positionSeed * 4 + 4
            val count = 1 - countSeed * 2
            val table = nameTable
            // The first byte is valueSeed * 2 + 99. Each later byte adds the next table entry,
            // starting at positionSeed * 4 + 4.
            var current = valueSeed * 2 + 99
            val output = ByteArray(count)
            var index: Int
            // If the table is null, only a one-byte name works, because the first delta read uses
            // !!. Callers in this file pass countSeed 0, so count is 1 and the table is never
            // read.
            if (table == null) {
                position++
                index = 0
                current = count + current
            } else {
                index = 0
            }
            while (true) {
                val next = index + 1
                output[index] = current.toByte()
                // The name is written into out[0], and the method returns only after count bytes
                // have been written.
                if (next == count) {
                    out[0] = String(output, Charsets.ISO_8859_1)
                    return
                }
                // The delta is read at the current position, and position then moves on. With
                // three bytes and positionSeed 0, the deltas come from table[4] and table[5].
                val delta = table!![position]
                position++
                index = next
                current = delta + current
            }
        }

        /**
         * The companion init calls this after initMethodNameTable. It sets the table that
         * decodeName reads.
         */
        private fun initNameTable() {
            nameTable = byteArrayOf()
            nameTableSeed = 89
        }

        /**
         * The companion init calls this first, before the counters are reset. It sets the table
         * that decodeMethodName reads.
         */
        private fun initMethodNameTable() {
            methodNameTable = byteArrayOf()
            methodNameSeed = 163
        }
    }
}
