/*
 * Keeps analytics data for one account in a private SharedPreferences file: a JSON object of
 * properties under one key, a random device UUID under another, and Long timestamps under keys
 * that share a common prefix. All key names and the file-name base are built at construction by
 * the companion decoders, whose steps call static methods resolved through ReflectionCache and
 * memoized by invokeCached. The file is opened lazily, and opening it stores a UUID when none
 * exists, so every accessor goes through getPreferences. getCounters first runs a verification of
 * runtime state, reused for a short interval, and throws before reading any entry if that
 * verification fails.
 */
package com.assaabloy.mobilekeys.api.analytics.store

import android.content.Context
import android.content.SharedPreferences
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.protection.cipher.BlockCipher
import com.protection.cipher.PairCursor
import org.json.JSONObject
import java.lang.reflect.Method
import java.util.HashMap
import java.util.UUID

/**
 * Each instance is bound to one accountId, which is appended to the decoded file-name base, so
 * different accounts write to separate preferences files.
 */
internal class PreferencesAnalyticsStore(
        private val context: Context,
        private val accountId: String
) : EventRecord {
    /**
     * Key of the serialized JSON object that toJson reads and that setJson and removeProperty
     * overwrite in full.
     */
    private val jsonKey: String
    /**
     * Prefix put in front of event names by putTimestamp and of session ids by setSessionId;
     * getCounters keeps only keys that start with it and strips it again.
     */
    private val keyPrefix: String
    /**
     * Key of the per-file UUID written by openPreferences and read by getId.
     */
    private val deviceIdKey: String
    private val prefsName: String
    /**
     * Kotlin's default lazy is synchronized, so openPreferences runs at most once per instance;
     * the lambda runs only on first access, after init has already set prefsName.
     */
    private val preferencesLazy: Lazy<SharedPreferences> =
            lazy { openPreferences(context) }

    init {
        val internedoutdecodedStr2 = decodeChars(12, 69, "\u0001\u0002\u0003\u0004\u0003\u0005\u0006\u0007\u0008\u0009\u000a\u000b")
        val internedinputStr2 = internedoutdecodedStr2.intern()
        // The account id is appended to the decoded base, so the file name changes with the
        // account.
        prefsName = internedinputStr2 + accountId

        // Each key is decoded once per instance and interned, so equal key strings share one
        // instance.
        jsonKey = decodeChars(16, 20, "\u000a\u000c\u000d\u000e\u000f\u0010\u000d\u000f\u0011\u000d\u000e\u000f\u0007\u0008\u000e\u000a").intern()
        keyPrefix = decodeInts(intArrayOf(-422654829, -1502281446, -423178245, -1503329707, -422064700, -1503395698, -427569789, -1503788805), 13).intern()
        deviceIdKey = decodeChars(11, 52, "\u0012\u0008\u000a\u0007\u0008\u0004\u0009\u0007\u0010\u0008\u3632").intern()
    }

    /**
     * Returns a map from event name (prefix removed) to stored timestamp, after the verification
     * below passes.
     */
    override fun getCounters(): Map<String, Long> {
        // Integrity check of the protection runtime; a recent result is reused, otherwise it is recomputed
        val stateClass = ReflectionCache.resolveClass(1082, 4772.toChar(), 18) as Class<*>
        // marker only shifts the seed passed to decodeFieldName; seeds marker + 3, marker + 1 and
        // marker select, in turn, the last-check field, the cached-state field and the state
        // method.
        val marker = fieldNameBytes!![1]
        val lastCheck = stateClass.getField(
                decodeFieldName(marker.toShort(), marker.toInt(), (marker + 3).toByte().toInt())).getLong(null)
        val state: Array<*>
        // A stored value of -1 means no earlier check; otherwise the cached state is reused only
        // while lastCheck plus 1872 is not below the value returned by the resolved no-argument
        // static method.
        if (lastCheck != -1L && lastCheck + 1872L >= (Class.forName(decodeChars(22, 10, "\u0003\u0004\u0012\u000f\u0011\u0008\u0012\u000b\u0011\u000a\u000b\u0013\u0006\u000a\u0007\u000e\u0001\u0014\u0005\u0011\u0009\u0002").intern())
                        .getDeclaredMethod(decodeChars(15, 2, "\u000e\u0005\u0003\u000d\u000a\u000e\u0012\u0015\u000e\u0003\u0005\u0007\u0008\u0001\u3601").intern()).invoke(null) as Long)) {
            // Reuse path: the state stored by an earlier call is passed to the verification method
            // together with 1667519144 and 0.
            val cached = (ReflectionCache.resolveClass(1082, 4772.toChar(), 18) as Class<*>)
                    .getField(decodeFieldName(marker.toShort(), marker.toInt(), (marker + 1).toByte().toInt()))
                    .get(null)
            state = invokeCached(-1352907734, { verificationMethod() }, cached, 1667519144, 0) as Array<*>
        } else {
            // Recompute path: a hash of this instance from a static one-argument method is passed
            // with 1667519144 to the two-int state method.
            val hash = Class.forName(decodeChars(16, 88, "\u0016\u0003\u0017\u0003\u000b\u0005\u0003\u0004\u0018\u000b\u0013\u0006\u000a\u0007\u000e\u0001").intern())
                    .getMethod(decodeInts(intArrayOf(-423178914, -1503132957, -422064539, -1502280705, -422523159, -1505165151, -423113502, -1505623386), 16).intern(), Any::class.java)
                    .invoke(null, this) as Int
            state = invokeCached(-246550441, {
                (ReflectionCache.resolveClass(1082, 4772.toChar(), 18) as Class<*>)
                        .getMethod(decodeFieldName(marker.toShort(), marker.toInt(), marker.toInt()),
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            }, hash, 1667519144) as Array<*>
            (ReflectionCache.resolveClass(1082, 4772.toChar(), 18) as Class<*>)
                    .getField(decodeFieldName(marker.toShort(), marker.toInt(), (marker + 1).toByte().toInt()))
                    .set(null, state)
            // The state is stored before the time is read, so if reading the time fails the new
            // state is kept but the old check time stays, and the next call recomputes again.
            val checkedAt = try {
                Class.forName(decodeChars(22, 10, "\u0003\u0004\u0012\u000f\u0011\u0008\u0012\u000b\u0011\u000a\u000b\u0013\u0006\u000a\u0007\u000e\u0001\u0014\u0005\u0011\u0009\u0002").intern())
                        .getDeclaredMethod(decodeChars(15, 2, "\u000e\u0005\u0003\u000d\u000a\u000e\u0012\u0015\u000e\u0003\u0005\u0007\u0008\u0001\u3601").intern()).invoke(null) as Long
            } catch (e: Exception) {
                // Any failure is replaced by a RuntimeException without message or cause.
                throw RuntimeException()
            }
            (ReflectionCache.resolveClass(1082, 4772.toChar(), 18) as Class<*>)
                    .getField(decodeFieldName(marker.toShort(), marker.toInt(), (marker + 3).toByte().toInt()))
                    .set(null, checkedAt)
        }
        // Both entries must hold IntArrays whose first elements match; on a mismatch the actual
        // value becomes the exception message.
        val expected = (state[1] as IntArray)[0]
        val actual = (state[0] as IntArray)[0]
        if (actual != expected) {
            throw RuntimeException(actual.toString())
        }
        // A second pass feeds the state array back in with the int from its third entry; the third
        // entry of the result seeds the arithmetic below.
        val verified = invokeCached(-1352907734, { verificationMethod() }, state, (state[2] as IntArray)[0], 0) as Array<*>

        // Result map, filled only after all checks pass.
        val cursor = HashMap<String, Long>()
        // Snapshot of every stored entry, taken before the arithmetic so a failed check still
        // reads the file once.
        val all = getPreferences().all
        val seed = (verified[2] as IntArray)[0]
        val square = seed * seed
        val mix1 = -(349349553 * seed)
        // Each (a and b) + (a or b) form equals a + b, for example a = 5 and b = 3 gives 1 + 7 =
        // 8; the xor-plus-shifted-and and doubled-or-minus-xor forms below are also plain sums.
        val mix2 = (square and mix1) + (square or mix1)
        val mix3 = -(seed * 699393987)
        val mix4 = (mix2 and mix3) + (mix3 or mix2)
        val mix5 = ((mix4 or 0x4b453924) shl 1) - (0x4b453924 xor mix4)
        val high1 = mix5 shr 18
        val step1 = ((high1 and 0x7ffe.inv()) + (high1 or -0x7fff)) / 16384
        // By the same rule step2 is step1 + 1, since (x xor 1) + ((x and 1) shl 1) adds one.
        val step2 = (step1 xor 1) + ((step1 and 1) shl 1)
        val high2 = mix5 shr 19
        val step3 = (((high2 or -0x3fff) shl 1) - (high2 xor -0x3fff)) / 8192
        val step4 = -(((step3 xor 1) + ((step3 and 1) shl 1)) xor ((mix5 xor step2) + ((step2 and mix5) shl 1)))
        val step5 = (step4 xor 4) + ((step4 and 4) shl 1)
        val high3 = step5 shr 18
        // step6 and step5 build the divisor of the zero division that follows, so a verified seed
        // has to keep that divisor non-zero.
        val step6 = ((high3 xor -0x7fff) + ((high3 and 0x7ffe.inv()) shl 1)) / 16384 + 1
        // Fails with an ArithmeticException when the verification value is off
        0 / ((-((step6 xor 1) + ((step6 and 1) shl 1)) and step5) * 135)
        // Every entry is scanned; keys without the prefix, such as the JSON and device-id keys,
        // are skipped.
        for (entry in all.entries) {
            val cContext = entry.key
            if (cContext.startsWith(keyPrefix)) {
                // Kotlin's replaceFirst with a String argument matches literally, and after
                // startsWith it removes only the leading prefix; a stored value whose text is not
                // a whole number throws NumberFormatException.
                cursor[cContext.replaceFirst(keyPrefix, "")] = entry.value.toString().toLong()
            }
        }
        return cursor
    }

    /**
     * Deletes the timestamp stored under keyPrefix + sessionId; commit writes synchronously and
     * its Boolean result is ignored.
     */
    override fun setSessionId(sessionId: String) {
        getPreferences().edit().remove(keyPrefix + sessionId).commit()
    }

    /**
     * When the key is absent a decoded default text is parsed; a stored text that is not a JSON
     * object makes the JSONObject constructor throw JSONException.
     */
    override fun toJson(): JSONObject =
            JSONObject(getPreferences().getString(jsonKey, decodeInts(intArrayOf(-421998907, -1501953941), 2).intern())!!)

    /**
     * Replaces the stored object as a whole rather than merging keys.
     */
    override fun setJson(json: JSONObject) {
        getPreferences().edit().putString(jsonKey, json.toString()).commit()
    }

    /**
     * The !! throws NullPointerException if the device-id entry has been removed since the file
     * was opened.
     */
    override fun getId(): String = getPreferences().getString(deviceIdKey, null)!!

    /**
     * Overwrites any earlier timestamp for the same event name.
     */
    override fun putTimestamp(eventName: String, timeStamp: Long) {
        getPreferences().edit().putLong(keyPrefix + eventName, timeStamp).commit()
    }

    /**
     * Reads the whole object, removes one name and writes it all back; a name that is not present
     * still rewrites the unchanged object.
     */
    override fun removeProperty(eventName: String) {
        val json = toJson()
        json.remove(eventName)
        getPreferences().edit().putString(jsonKey, json.toString()).commit()
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; the UUID is created only when the file has none, so it stays
     * the same across instances and restarts for that account.
     */
    private fun openPreferences(context: Context): SharedPreferences {
        val init = context.getSharedPreferences(prefsName, 0)
        if (init.getString(deviceIdKey, null) == null) {
            init.edit().putString(deviceIdKey, UUID.randomUUID().toString()).commit()
        }
        return init
    }

    private fun getPreferences(): SharedPreferences {
        return preferencesLazy.value
    }

    /**
     * Static tables used by the decoders; the nullable types let each decoder skip or change steps
     * when a table is null.
     */
    companion object {
        private val fieldNameBytes: ByteArray? = byteArrayOf(0, 0)
        private val methodNameBytes: ByteArray? = byteArrayOf()
        /**
         * Base table for decodeChars; every character is passed through transformChar before use,
         * and this array itself is never changed.
         */
        private val charTable: CharArray? = charArrayOf('\u35f7', '\u35f1', '\u35fb', '\u35f4', '\u35f6', '\u35e3', '\u35ee', '\u35f3', '\u35f9', '\u35e9', '\u35b4', '\u35ef', '\u35ea', '\u35ff', '\u35e8', '\u35c5', '\u35f5', '\u35fe', '\u35c9', '\u35d9', '\u35c8', '\u35f0', '\u35ec', '\u35fd')
        private val gridWidth: Char = '\u8403'
        /**
         * Eighteen keys: sixteen are used in the rounds of decodeInts and the last two are applied
         * once after them.
         */
        private val cipherKeys: IntArray? = intArrayOf(-599031655, -1836810272, -1988531613, -1073520251, -960752665, 1534110484, -567797331, 558070078, -1346866704, 2018496503, 901696226, 298652017, -997331295, -1908204422, 1105554666, -1283045025, 2133292515, 297673783)

        // Looks up a method of the protection runtime once, caches it and calls it statically
        private fun invokeCached(key: Int, lookup: () -> Method, vararg args: Any?): Any? {
            // key picks a slot in the shared ReflectionCache.methods map; lookup runs only on a
            // miss, and calls that miss at the same time may each look up and store a method.
            try {
                var method = ReflectionCache.methods.get(key)
                if (method == null) {
                    method = lookup()
                    ReflectionCache.methods.put(key, method)
                }
                // Methods are always invoked statically with null as receiver.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // The cause is rethrown when present, so callers see the exception the target
                // method threw rather than the reflection wrapper.
                throw e.cause ?: e
            }
        }

        /**
         * Resolves a static method taking an Object array and two ints; getCounters passes state
         * arrays through it.
         */
        private fun verificationMethod(): Method =
                (ReflectionCache.resolveClass(2329, 528.toChar(), 18) as Class<*>)
                        .getMethod("", Array<Any>::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)

        /**
         * Maps one code through a reflected static int method, resolved once under its cache key.
         */
        private fun transformChar(value: Int): Char =
                invokeCached(-896453491, {
                    (ReflectionCache.resolveClass(1353, 17334.toChar(), 26) as Class<*>)
                            .getMethod(decodeName(0, 5, 0), Int::class.javaPrimitiveType)
                }, value) as Char

        /**
         * Builds a new array and leaves the input untouched, so cipherKeys can be transformed
         * again on each decode.
         */
        private fun transformKeys(keys: IntArray): IntArray {
            val transformed = IntArray(keys.size)
            for (index in keys.indices) {
                transformed[index] = invokeCached(3630833, {
                    (ReflectionCache.resolveClass(1673, 1259.toChar(), 20) as Class<*>)
                            .getMethod(decodeName(0, 0, 0), Int::class.javaPrimitiveType)
                }, keys[index]) as Int
            }
            return transformed
        }

        // Decodes a string stored as 32-bit blocks, two blocks per round
        private fun decodeInts(data: IntArray, length: Int): String {
            // Each int holds two 16-bit chars, so the output has twice as many chars as data has
            // ints; 8 ints give 16 chars, and length 13 keeps the first 13.
            val cipher = BlockCipher()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)
            // This first transformed copy is used only to size schedule; the second copy below
            // fills it.
            var keys = cipherKeys
            if (keys != null) {
                keys = transformKeys(keys)
            }
            val schedule = IntArray(keys!!.size)
            var roundKeys = cipherKeys
            if (roundKeys != null) {
                roundKeys = transformKeys(roundKeys)
            }
            System.arraycopy(roundKeys!!, 0, schedule, 0, schedule.size)
            cipher.index = 0
            // The index moves forward by the reflected advance call at the end of the loop, so
            // each pass handles two ints.
            while (cipher.index < data.size) {
                // Splitting each int into high and low chars and recombining them restores its
                // original 32 bits.
                block[0] = (data[cipher.index] shr 16).toChar()
                block[1] = data[cipher.index].toChar()
                block[2] = (data[cipher.index + 1] shr 16).toChar()
                block[3] = data[cipher.index + 1].toChar()
                cipher.left = (block[0].code shl 16) + block[1].code
                cipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is called once before the rounds and once after each block has been
                // written out.
                BlockCipher.reverseKeys(schedule)
                // Sixteen rounds: left is mixed with the round key and passed through
                // roundFunction, the reflected call produces the new right half, and the halves
                // swap.
                for (round in 0 until 16) {
                    cipher.left = cipher.left xor schedule[round]
                    val mixed = BlockCipher.roundFunction(cipher.left)
                    val next = invokeCached(-574226075, {
                        (ReflectionCache.resolveClass(977, 0.toChar(), 17) as Class<*>)
                                .getMethod(decodeName(0, 2, 0), Any::class.java, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java)
                    }, cipher, mixed, cipher, cipher) as Int
                    cipher.left = cipher.right
                    cipher.right = next
                }
                // Undoes the last swap, then schedule[16] and schedule[17] are applied to the
                // right and left halves.
                val left = cipher.left
                cipher.left = cipher.right
                cipher.right = left
                cipher.right = cipher.right xor schedule[16]
                cipher.left = cipher.left xor schedule[17]
                block[0] = (cipher.left ushr 16).toChar()
                block[1] = cipher.left.toChar()
                block[2] = (cipher.right ushr 16).toChar()
                block[3] = cipher.right.toChar()
                BlockCipher.reverseKeys(schedule)
                // The block taken from data positions i and i + 1 fills output positions 2i to 2i
                // + 3.
                output[cipher.index * 2] = block[0]
                output[cipher.index * 2 + 1] = block[1]
                output[cipher.index * 2 + 2] = block[2]
                output[cipher.index * 2 + 3] = block[3]
                // Advances the cipher to the next pair of blocks
                invokeCached(-873561387, {
                    (ReflectionCache.resolveClass(2017, 49682.toChar(), 19) as Class<*>)
                            .getMethod(decodeName(0, 1, 0), Any::class.java, Any::class.java)
                }, cipher, cipher)
            }
            return String(output, 0, length)
        }

        // Decodes a string whose character pairs index a grid built from the character table
        private fun decodeChars(length: Int, offset: Byte, encoded: String): String {
            val input = encoded.toCharArray()
            val cursor = PairCursor()
            // The transformed table is a new array, so charTable keeps its raw values for later
            // calls.
            var table = charTable
            if (table != null) {
                val transformed = CharArray(table.size)
                for (index in table.indices) {
                    transformed[index] = transformChar(table[index].code)
                }
                table = transformed
            }
            val width = transformChar(gridWidth.code)
            val output = CharArray(length)
            val pairedLength: Int
            // An odd length leaves one last unpaired char, which is only shifted by offset; with
            // length 11, chars 0 to 9 are paired and char 10 is shifted.
            if (length % 2 != 0) {
                pairedLength = length - 1
                output[pairedLength] = (input[pairedLength].code - offset).toChar()
            } else {
                pairedLength = length
            }
            if (pairedLength > 1) {
                cursor.index = 0
                while (cursor.index < pairedLength) {
                    cursor.first = input[cursor.index]
                    cursor.second = input[cursor.index + 1]
                    // Two equal chars are not looked up in the grid; each is only shifted by
                    // offset.
                    if (cursor.first == cursor.second) {
                        output[cursor.index] = (cursor.first.code - offset).toChar()
                        output[cursor.index + 1] = (cursor.second.code - offset).toChar()
                    } else {
                        // The resolved method takes the cursor and width; the branches below then
                        // read the cursor's row and column fields.
                        val column = invokeCached(1782410651, {
                            (ReflectionCache.resolveClass(182, 0.toChar(), 55) as Class<*>)
                                    .getMethod("", Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                            Any::class.java)
                        }, cursor, cursor, width.code, cursor, cursor, width.code, cursor, cursor, width.code,
                                cursor, cursor, width.code, cursor) as Int
                        // Same-column case: the first index comes from a second reflected call,
                        // the second from row times width plus column.
                        if (column == cursor.secondColumn) {
                            val firstIndex = invokeCached(-151160653, {
                                (ReflectionCache.resolveClass(1638, 313.toChar(), 16) as Class<*>)
                                        .getMethod(decodeName(0, 8, 0), Any::class.java, Any::class.java,
                                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                                Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                                Int::class.javaPrimitiveType, Any::class.java,
                                                Int::class.javaPrimitiveType, Any::class.java)
                            }, cursor, cursor, width.code, width.code, cursor, cursor, width.code, width.code,
                                    cursor, width.code, cursor) as Int
                            val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                            output[cursor.index] = table!![firstIndex]
                            output[cursor.index + 1] = table[secondIndex]
                        } else if (cursor.firstRow == cursor.secondRow) {
                            cursor.firstColumn = (cursor.firstColumn + width.code - 1) % width.code
                            cursor.secondColumn = (cursor.secondColumn + width.code - 1) % width.code
                            val firstIndex = cursor.firstRow * width.code + cursor.firstColumn
                            val secondIndex = cursor.secondRow * width.code + cursor.secondColumn
                            output[cursor.index] = table!![firstIndex]
                            output[cursor.index + 1] = table[secondIndex]
                        } else {
                            val firstIndex = cursor.firstRow * width.code + cursor.secondColumn
                            val secondIndex = cursor.secondRow * width.code + cursor.firstColumn
                            output[cursor.index] = table!![firstIndex]
                            output[cursor.index + 1] = table[secondIndex]
                        }
                    }
                    cursor.index += 2
                }
            }
            // The final xor applies to every position, including shifted pairs and the odd last
            // char.
            for (index in 0 until length) {
                output[index] = (output[index].code xor 0x359a).toChar()
            }
            return String(output)
        }

        /**
         * Builds size * 2 + 1 bytes as a running sum that starts at base + 113 and adds
         * methodNameBytes entries from index 4 - offset * 4 onward.
         */
        private fun decodeName(size: Byte, base: Byte, offset: Byte): String {
            val source = methodNameBytes
            var value = base + 113
            var position = 3 - offset * 4
            val last = size * 2
            val result = ByteArray(last + 1)
            var count = 0
            if (source == null) {
                value = last + position
            }
            // With size 0 the loop returns after writing one byte and never reads methodNameBytes;
            // values above 127 wrap in toByte and ISO-8859-1 turns each byte into one char.
            while (true) {
                result[count] = value.toByte()
                position++
                if (count == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                count++
                value += source!![position]
            }
        }

        /**
         * Builds 1 - size * 2 bytes as a running sum that starts at 100 - seed, so different seeds
         * give different first bytes.
         */
        private fun decodeFieldName(size: Short, start: Int, seed: Int): String {
            var value = 100 - seed
            var position = 3 - start * 2
            val source = fieldNameBytes
            val doubled = size * 2
            val result = ByteArray(1 - doubled)
            val last = 0 - doubled
            var count = -1
            if (source == null) {
                value = last + value
            }
            // With size 0 only one byte is written and fieldNameBytes is never read, which is how
            // the three seeds in getCounters yield three distinct one-char names.
            while (true) {
                position++
                count++
                result[count] = value.toByte()
                if (count == last) {
                    return String(result, Charsets.ISO_8859_1)
                }
                value = source!![position] + value
            }
        }
    }
}
