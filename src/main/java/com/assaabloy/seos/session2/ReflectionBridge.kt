/*
 * Rebuilds member and class names at run time from encoded input and small byte tables, then
 * resolves classes and methods through reflection and uses them in resolveDeviceObjects to turn
 * two integer keys and an optional Context into a four-slot result. Reflectively found methods are
 * stored in ReflectionCache.methodCache under fixed integer ids, so each is looked up once and
 * reused by later calls, including calls from other branches that share an id. The init block must
 * run the two table initialisers before any decoder, since decodeString and decodeLookupString
 * read keyBytesC and keyBytesA. With a Context, a chain of reflective calls compares values
 * derived from each element of a queried array with two constructed candidates. A null context, a
 * match and the fallback each pass a different mask to the shared checksum method, and a match
 * also changes its flag argument.
 */
package com.assaabloy.seos.session2

import android.content.Context
import android.graphics.Color
import android.media.AudioTrack
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.runtime.ByteCursor
import com.decoder.runtime.CharDecoder
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Method
import java.lang.reflect.Array as ReflectArray

/**
 * The unchecked-cast suppression covers the casts of reflectively created arrays and field values
 * to Array<Any?>.
 */
@Suppress("UNCHECKED_CAST")
object ReflectionBridge {
    // --- Byte tables for rebuilding reflectively resolved method names ---
    private var keyBytesA: ByteArray? = null
    private var keyOffset = 0

    /**
     * Byte table read by decodeString; initNameTable sets it to an empty array, and
     * decodeMemberName also uses its size as a start value for a name.
     */
    private var keyBytesC: ByteArray? = null
    /**
     * initNameTable sets this to 63, and decodeMemberName passes its low three bits to
     * decodeString (63 and 7 = 7).
     */
    private var keyIndex = 0

    // --- String decoder state and constants ---
    private var slotIndex = 0
    /**
     * Overwritten with (slotIndex + k) % 128 at several points in the decoders; with slotIndex
     * fixed at 1 by init, k = 47, 9 and 33 give 48, 10 and 34.
     */
    private var slotBase = 0
    /**
     * Round constants for decodeClassName: constantB and constantC are mixed into the shifted
     * terms, while constantA and constantD are passed to the per-round reflective method.
     */
    private var constantC = '\u0000'
    private var constantD = '\u0000'
    private var constantB = '\u0000'
    private var constantA = '\u0000'

    /**
     * Used twice by decodeMemberName: xored with a fixed long to seed CharDecoder.decode, and
     * passed unchanged to the per-character method.
     */
    private var seedKey = 0L

    /**
     * initNameTable runs after keyIndex is cleared and leaves it at 63; slotIndex = 1 is what
     * makes the parity check in decodeMemberName take the non-throwing path, because 1 + 47 = 48
     * is even.
     */
    init {
        keyIndex = 0
        initNameTable()
        slotBase = 0
        slotIndex = 1
        initLookupTable()
        constantC = '\u30d4'
        constantD = '\u8dac'
        constantB = '\u1284'
        constantA = '\ua347'
        seedKey = -5888938896079166271L
    }

    // ---------------------------------------------------------------
    // Internal helpers
    // ---------------------------------------------------------------

    private fun decodeMemberName(input: String?, key: Int): String {
        // Runs the input through CharDecoder.decode, then rewrites every character from index 4
        // onward; the first four characters act only as a repeating key and are dropped from the
        // result. A null input passes null to decode.
        val decoded: CharArray?
        if (input != null) {
            val step = slotIndex + 47
            slotBase = step % 128
            // With slotIndex at 1 the step is 48, so this branch is not taken; an odd step would
            // throw before any decoding.
            if (step % 2 != 0) {
                input.toCharArray()
                throw NullPointerException()
            }
            decoded = input.toCharArray()
        } else {
            decoded = null
        }
        val engine = CharDecoder()
        val buf = CharDecoder.decode(seedKey xor 0x22411083ea16432fL, decoded, key)
        engine.index = 4
        val step = slotIndex + 9
        slotBase = step % 128
        // Nothing in this loop body advances engine.index; the loop depends on the second
        // reflective call, which receives the engine, to move it forward.
        while (engine.index < buf.size) {
            // offset is the output position counted from zero, so index 6 gives offset 2.
            engine.offset = engine.index - 4
            val position = engine.index
            // Each character is xored with one of the four prefix characters, cycling by index:
            // index 5 uses buf[1], index 8 uses buf[0].
            val mixed = (buf[engine.index].code xor buf[engine.index % 4].code).toLong()
            val offset = engine.offset.toLong()
            val seed = seedKey
            buf[position] = try {
                val args = arrayOf<Any?>(mixed, offset, seed)
                // Resolved once and stored under this id; later characters and later calls reuse
                // the cached Method without loading the class again.
                var method = ReflectionCache.methodCache.get(354739427)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        1638 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        (View.MeasureSpec.getMode(0) + 313).toChar(),
                        SystemClock.elapsedRealtimeNanos().compareTo(0L) + 15
                    ) as Class<*>
                    // keyIndex is 63 after init, so start is 7.
                    val start = (keyIndex and 7).toByte()
                    val zero: Byte = 0
                    method = cls.getMethod(
                        decodeString(start.toInt(), zero.toInt(), zero.toShort()),
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(354739427, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                // Unwraps the exception raised inside the invoked method, so callers see the
                // original failure rather than the reflection wrapper.
                throw e.cause ?: e
            }
            try {
                val args = arrayOf<Any?>(engine, engine)
                var method = ReflectionCache.methodCache.get(-1998916279)
                if (method == null) {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val complexToFloat = TypedValue.complexToFloat(0)
                    val complexToFloat1 = TypedValue.complexToFloat(0)
                    val cls = ReflectionCache.loadClass(
                        2216 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1),
                        (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1).toChar(),
                        (if (complexToFloat1 > 0f) 1 else if (complexToFloat1 == 0f) 0 else -1) + 18
                    ) as Class<*>
                    // start is the table length truncated to a byte, and count is four less than
                    // that.
                    val start = keyBytesC!!.size.toByte()
                    val count = (start - 4).toByte()
                    method = cls.getMethod(
                        decodeString(start.toInt(), count.toInt(), count.toShort()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(-1998916279, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Skips the four-character key prefix.
        return String(buf, 4, buf.size - 4)
    }

    /**
     * Transforms the input two characters at a time through 16 alternating rounds and returns its
     * first length characters. The input must be non-null, since the !! throws otherwise, and of
     * even length, because each step reads chars[position + 1].
     */
    private fun decodeClassName(input: String?, length: Int): String {
        val chars = input?.toCharArray()
        val cursor = ByteCursor()
        val buf = CharArray(chars!!.size)
        cursor.position = 0
        val pair = CharArray(2)
        // Nothing in the loop body moves cursor.position; the loop relies on the third reflective
        // call, which receives the cursor, to advance it past each pair.
        while (cursor.position < chars.size) {
            pair[0] = chars[cursor.position]
            pair[1] = chars[cursor.position + 1]
            // The round key starts at 58224 and drops by 40503 each round as an Int: 17721 after
            // the first round, -22782 after the second.
            var key = 58224
            repeat(16) {
                val step = slotIndex + 9
                slotBase = step % 128
                val ch1 = pair[1]
                val ch0 = pair[0]
                // Adds the round key to the first character and xors the sum with the first
                // character shifted left by 4 plus constantB, masked with a fixed long and cut to
                // 16 bits by toChar.
                val mix1 = (ch0.code + key) xor ((ch0.code shl 4) +
                        (constantB.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                val shifted0 = ch0.code ushr 5
                val roundKeyA = constantA
                // The second character is replaced first, then the first is updated from the new
                // second one, so each half-step depends on the previous one and the order cannot
                // be swapped.
                val newSecond = try {
                    val args = arrayOf<Any?>(ch1.code, mix1, shifted0, roundKeyA.code)
                    // Both half-steps share cache id 920174573, so whichever resolves first
                    // supplies the Method for the other.
                    var method = ReflectionCache.methodCache.get(920174573)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            533 - SystemClock.uptimeMillis().compareTo(0L),
                            (((android.os.Process.getThreadPriority(0) + 20) shr 6) + 50957).toChar(),
                            55 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(920174573, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[1] = newSecond
                val first = pair[0]
                // Same mix as the first half-step, but built from the new second character and
                // constantC.
                val mix2 = (newSecond.code + key) xor ((newSecond.code shl 4) +
                        (constantC.code.toLong() xor 0x831290defaa3ca47UL.toLong()).toInt().toChar().code)
                val shifted1 = newSecond.code ushr 5
                val roundKeyD = constantD
                val newFirst = try {
                    val args = arrayOf<Any?>(first.code, mix2, shifted1, roundKeyD.code)
                    var method = ReflectionCache.methodCache.get(920174573)
                    if (method == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        method = (ReflectionCache.loadClass(
                            533 - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1),
                            (50957 - KeyEvent.getDeadChar(0, 0)).toChar(),
                            56 - SystemClock.currentThreadTimeMillis().compareTo(-1L)
                        ) as Class<*>).getMethod(
                            "",
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache.put(920174573, method)
                    }
                    (method as Method).invoke(null, *args) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                pair[0] = newFirst
                key -= 40503
                val nextStep = slotIndex + 33
                slotBase = nextStep % 128
            }
            // Both updated characters are written back to the positions they were read from.
            buf[cursor.position] = pair[0]
            buf[cursor.position + 1] = pair[1]
            try {
                val args = arrayOf<Any?>(cursor, cursor)
                var method = ReflectionCache.methodCache.get(1041865314)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        TextUtils.lastIndexOf("", '0', 0) + 1839,
                        Color.green(0).toChar(),
                        20 - (ViewConfiguration.getDoubleTapTimeout() shr 16)
                    ) as Class<*>
                    val zero: Byte = 0
                    method = cls.getMethod(
                        decodeString(zero.toInt(), zero.toInt(), zero.toShort()),
                        Any::class.java,
                        Any::class.java
                    )
                    ReflectionCache.methodCache.put(1041865314, method)
                }
                (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // length may be shorter than the input, which trims trailing characters.
        return String(buf, 0, length)
    }

    /**
     * Builds an ISO-8859-1 string of count * 2 + 1 bytes as a running sum: the first byte is start
     * + 65, and each next byte adds a table byte read from offset * 2 + 4 onward. Example: start
     * 2, count 1, offset 0, with table bytes 3 and -1 at 4 and 5, gives bytes 67, 70, 69. When
     * count is 0 the loop returns after the first byte without reading the table.
     */
    private fun decodeString(start: Int, count: Int, offset: Short): String {
        val table = keyBytesC
        var value = start + 65
        val last = count * 2
        var index = offset * 2 + 4
        val out = ByteArray(last + 1)
        var pos = 0
        if (table == null) {
            value += index
            index++
        }
        while (true) {
            out[pos] = value.toByte()
            if (pos == last) {
                return String(out, Charsets.ISO_8859_1)
            }
            pos++
            value = table!![index] + value
            index++
        }
    }

    /**
     * Uses the same running-sum scheme over keyBytesA: the first byte is 99 - seed * 2 and the
     * length is 1 - lengthFactor * 3. The table is read from offset + 5, because index is
     * incremented before the first read. All callers here pass seed 0, offset -1 and lengthFactor
     * 0, so the length is 1 and the table is never read.
     */
    private fun decodeLookupString(seed: Short, offset: Short, lengthFactor: Short): String {
        val table = keyBytesA
        var index = offset + 4
        var value = 99 - seed * 2
        val length = 1 - lengthFactor * 3
        val out = ByteArray(length)
        var pos = 0
        if (table == null) {
            value += index
        }
        while (true) {
            val next = pos + 1
            out[pos] = value.toByte()
            index++
            if (next == length) {
                return String(out, Charsets.ISO_8859_1)
            }
            value = table!![index] + value
            pos = next
        }
    }

    /**
     * Called from init; the empty array is non-null, so decodeLookupString skips its null-table
     * adjustment.
     */
    internal fun initLookupTable() {
        keyBytesA = byteArrayOf()
        keyOffset = 53
    }

    /**
     * Called from init; the empty array is non-null, so decodeString skips its null-table
     * adjustment, and keyIndex becomes 63.
     */
    internal fun initNameTable() {
        keyBytesC = byteArrayOf()
        keyIndex = 63
    }

    /**
     * Returns four slots: two int holders seeded from [sdkKey1], an empty slot and an int holder
     * with a value computed by a reflectively resolved method from [sdkKey2] and a derived mask.
     */
    @JvmStatic
    fun resolveDeviceObjects(context: Context?, sdkKey1: Int, sdkKey2: Int): Array<Any?> {
        // All three checksum calls use this cache id, so the Method resolved on whichever path
        // runs first is reused by the others. Each path calls it with (sdkKey2, flags, mask) and
        // stores the Int result in slot 3.
        val checksumKey = 783992738
        val zeroFlags = 0
        // Without a context no checks run, and slots 0 and 1 both hold sdkKey1.
        if (context == null) {
            // Plain Int arithmetic that wraps on overflow; this mask differs from those on the
            // matched and fallback paths.
            val mask = (0xf919efdb.toInt() or sdkKey1).inv() * 521 - 1110901404 +
                    ((sdkKey1.inv() or 0xf919efdb.toInt()).inv() or 0xd0008280.toInt()) * 521
            val checksum = try {
                val args = arrayOf<Any?>(sdkKey2, zeroFlags, mask)
                var method = ReflectionCache.methodCache.get(checksumKey)
                if (method == null) {
                    val maxVolume = AudioTrack.getMaxVolume()
                    val cls = ReflectionCache.loadClass(
                        (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) + 1936,
                        (SystemClock.elapsedRealtimeNanos().compareTo(0L) - 1).toChar(),
                        20 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ) as Class<*>
                    val b: Byte = 0
                    val b1 = (b - 1).toByte()
                    method = cls.getMethod(
                        decodeLookupString(b.toShort(), b1.toShort(), (b1 + 1).toByte().toShort()),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache.put(checksumKey, method)
                }
                (method as Method).invoke(null, *args) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            return arrayOf(
                IntArray(1).also { it[0] = sdkKey1 },
                IntArray(1).also { it[0] = sdkKey1 },
                null,
                IntArray(1).also { it[0] = checksum }
            )
        }

        // Every failure in this block is caught below and leads to the fallback result. That
        // includes exceptions rethrown by the unwrap handlers and by the checksum call on the
        // matched path. Reaching the fallback therefore does not show whether no element matched
        // or a step failed.
        try {
            // Two candidates are built, each by calling a one-String constructor of a class loaded
            // by name; each element's extracted value is compared with them below.
            val candidates = ReflectArray.newInstance(
                Class.forName(decodeClassName("", android.os.Process.getElapsedCpuTime().compareTo(0L) + 37).intern()),
                2
            ) as Array<Any?>
            run {
                val argument = decodeClassName("", TextUtils.indexOf("", '0', 0, 0) + 32).intern()
                candidates[0] = try {
                    Class.forName(decodeClassName("", View.resolveSize(0, 0) + 38).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(argument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            run {
                val argument = decodeMemberName("", TextUtils.indexOf("", '0') + 1).intern()
                candidates[1] = try {
                    Class.forName(decodeClassName("", Color.red(0) + 38).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(argument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }

            // Two no-argument methods are invoked on the context; the first result becomes the
            // receiver of the query below and the second its first argument, with 64 as its int
            // argument.
            val contextValue = try {
                val cls = Class.forName(decodeClassName("", View.resolveSizeAndState(0, 0, 0) + 23).intern())
                cls.getMethod(decodeMemberName("", KeyEvent.normalizeMetaState(0)).intern())
                    .invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val secondContextValue = try {
                val cls = Class.forName(decodeClassName("", 24 - SystemClock.uptimeMillis().compareTo(0L)).intern())
                cls.getMethod(decodeClassName("", 15 - ViewConfiguration.getZoomControlsTimeout().compareTo(0L)).intern())
                    .invoke(context)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            val queried = try {
                val args = arrayOf<Any?>(secondContextValue, 64)
                val maxVolume = AudioTrack.getMaxVolume()
                val cls = Class.forName(
                    decodeClassName("", 34 - (if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1)).intern()
                )
                val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                val nameLength = if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1
                cls.getMethod(decodeMemberName("", nameLength).intern(), String::class.java, Int::class.javaPrimitiveType)
                    .invoke(contextValue, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }

            // The field read from the query result must hold an array; any other type makes the
            // cast throw, which leads to the fallback.
            val holderClass = Class.forName(decodeMemberName("", ViewConfiguration.getDoubleTapTimeout() shr 16).intern())
            val elements = holderClass.getField(decodeClassName("", 10 - View.resolveSize(0, 0)).intern())
                .get(queried) as Array<Any?>

            // Compare each element's derived value against both candidates
            for (element in elements) {
                val minVolume = AudioTrack.getMinVolume()
                val lookupArgument = decodeClassName(
                    "", 5 - (if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1)
                ).intern()
                // Looked up again for each element with the same argument; the result is then used
                // to parse that element's bytes from a ByteArrayInputStream.
                val staticResult = try {
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val cls = Class.forName(
                        decodeClassName(
                            "", (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1) + 36
                        ).intern()
                    )
                    cls.getMethod(decodeMemberName("", ViewConfiguration.getScrollBarSize() shr 8).intern(), String::class.java)
                        .invoke(null, lookupArgument)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val elementBytes = try {
                    val cls = Class.forName(decodeClassName("", 76 - AndroidCharacter.getMirror('0').code).intern())
                    cls.getMethod(decodeMemberName("", ExpandableListView.getPackedPositionType(0L)).intern())
                        .invoke(element) as ByteArray
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val stream = ByteArrayInputStream(elementBytes)
                val parsed = try {
                    val cls = Class.forName(decodeClassName("", 37 - ExpandableListView.getPackedPositionGroup(0L)).intern())
                    cls.getMethod(decodeMemberName("", -1 - TextUtils.indexOf("", '0', 0, 0)).intern(), InputStream::class.java)
                        .invoke(staticResult, stream)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                // extracted depends only on parsed, so both candidates are compared with the same
                // value.
                for (idx in 0 until 2) {
                    val candidate = candidates[idx]
                    val extracted = try {
                        val cls = Class.forName(decodeClassName("", View.resolveSizeAndState(0, 0, 0) + 34).intern())
                        cls.getMethod(decodeClassName("", TextUtils.lastIndexOf("", '0', 0, 0) + 24).intern())
                            .invoke(parsed)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }

                    // Matching uses the candidate's equals, so the candidate's class decides what
                    // counts as equal.
                    if (candidate!! == extracted) {
                        // On a match, slot 1 differs from slot 0 in its lowest bit (sdkKey1 xor 1,
                        // so 6 becomes 7), and the checksum call gets 16 instead of 0 as its
                        // second argument plus a mask derived from the inverted key.
                        val inverted = sdkKey1.inv()
                        val mask = 1521789176 + (0xffcebf6 or inverted).inv() * 52 +
                                ((0x96ce9b2 or inverted).inv() or ((0xf0637c89.toInt() or inverted).inv() or 0x6900244)) * -52 +
                                ((inverted or 0xf693164d.toInt()).inv() or 0x606880) * 52
                        // A failure here is also caught by the outer handler, so the method then
                        // returns the fallback result instead.
                        val checksum = try {
                            val args = arrayOf<Any?>(sdkKey2, 16, mask)
                            var method = ReflectionCache.methodCache.get(checksumKey)
                            if (method == null) {
                                val minVolume1 = AudioTrack.getMinVolume()
                                val cls = ReflectionCache.loadClass(
                                    ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 1937,
                                    (if (minVolume1 > 0f) 1 else if (minVolume1 == 0f) 0 else -1).toChar(),
                                    (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20
                                ) as Class<*>
                                val b: Byte = 0
                                val b1 = (b - 1).toByte()
                                method = cls.getMethod(
                                    decodeLookupString(b.toShort(), b1.toShort(), (b1 + 1).toByte().toShort()),
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType,
                                    Int::class.javaPrimitiveType
                                )
                                ReflectionCache.methodCache.put(checksumKey, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        return arrayOf(
                            IntArray(1).also { it[0] = sdkKey1 },
                            IntArray(1).also { it[0] = sdkKey1 xor 1 },
                            null,
                            IntArray(1).also { it[0] = checksum }
                        )
                    }
                }
            }
        } catch (ignored: Throwable) {
            // Any failure falls through to the default result below
        }

        // Fallback when no element matched or any step above threw: same slot layout as the
        // null-context case, but with its own mask.
        val mask = ((0x211bc07b or sdkKey1).inv() or 0xe4c11220.toInt()) * 262 + 483507856 +
                ((sdkKey1.inv() or 0x211bc07b).inv() or 0xe4c11220.toInt()) * 262
        val checksum = try {
            val args = arrayOf<Any?>(sdkKey2, zeroFlags, mask)
            var method = ReflectionCache.methodCache.get(checksumKey)
            if (method == null) {
                val cls = ReflectionCache.loadClass(
                    (ViewConfiguration.getScrollBarSize() shr 8) + 1937,
                    (android.os.Process.myTid() shr 22).toChar(),
                    View.MeasureSpec.getSize(0) + 20
                ) as Class<*>
                val b: Byte = 0
                val b1 = (b - 1).toByte()
                method = cls.getMethod(
                    decodeLookupString(b.toShort(), b1.toShort(), (b1 + 1).toByte().toShort()),
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType
                )
                ReflectionCache.methodCache.put(checksumKey, method)
            }
            (method as Method).invoke(null, *args) as Int
        } catch (e: Throwable) {
            // This call is outside the catch-all, so a failure here propagates to the caller.
            throw e.cause ?: e
        }
        // Slot 2 is null on every path.
        return arrayOf(
            IntArray(1).also { it[0] = sdkKey1 },
            IntArray(1).also { it[0] = sdkKey1 },
            null,
            IntArray(1).also { it[0] = checksum }
        )
    }
}
