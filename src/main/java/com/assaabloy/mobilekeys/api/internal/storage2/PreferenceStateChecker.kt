/*
 * Checks a private SharedPreferences file for saved state and, when it is found, builds two
 * DataCipher2 stores and passes them with the preferences to Lists.storeKeys, returning an
 * ErrorReporter.Outcome. The preference file name, both preference keys and the warning text are
 * not literals: decode rebuilds each one from a coded string, a character table and a width, all
 * converted through a static Int-to-Char method found by reflection. Reflected Method objects are
 * kept in ReflectionCache under fixed integer keys, so the class lookup runs only on a cache miss.
 * The companion counters are shared, mutable static state that every call updates.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter
import com.decoding.pairs.PairCursor
import java.lang.reflect.Method

/**
 * Implements ErrorReporter through migrate(). The context is used both to open the preferences
 * file and to build the StorageKeyProvider.
 */
internal class PreferenceStateChecker (

    private val context: Context

) : ErrorReporter {

    /**
     * Assigned once in init from a factory method that is found by reflection. The class object of
     * this type is passed to that factory.
     */
    private val logger: Log4KeysLogger

    init {
        // The logger factory is resolved and invoked reflectively.
        val loaded = try {
            val args = arrayOf<Any?>(PreferenceStateChecker::class.java)
            // The handle is looked up under a fixed key and resolved only on a miss, so later
            // instances reuse the stored Method.
            var method = ReflectionCache.cache.get(1405106203)
            if (method == null) {
                // The loadClass arguments are computed from platform calls. The sign of
                // complexToFraction is reduced to -1, 0 or 1 before it is converted to a Char.
                val classId = 702 - KeyEvent.getModifierMetaStateMask().toByte()
                val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                method = (ReflectionCache.loadClass(
                    classId,
                    (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1).toChar(),
                    43 - View.MeasureSpec.getMode(0)
                ) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.cache.put(1405106203, method)
            }
            (method as Method).invoke(null, *args) as Log4KeysLogger
        } catch (e: Throwable) {
            // Reflection wraps failures in InvocationTargetException. Rethrowing the cause lets
            // callers see the real exception, and an exception with no cause is rethrown as it is.
            throw e.cause ?: e
        }
        logger = loaded
    }

    /**
     * Flow: open the preferences and test isStateSaved; return NOT_NEEDED when that test fails;
     * otherwise build both stores, log a decoded warning, and map the Boolean from Lists.storeKeys
     * to FAILED or MIGRATED.
     */
    override fun migrate() : ErrorReporter.Outcome {
        // Counters stay in 0..127 because of % 128. For example, with indexA at 0 the step is 123,
        // which is odd, so the else branch runs.
        val step = indexA + 123
        indexB = step % 128
        val sharedPreferences: SharedPreferences
        if (step % 2 == 0) {
            sharedPreferences = openPreferences(context)
            val saved = isStateSaved(sharedPreferences)
            val trap = 68 / 0
            if (!saved) {
                return ErrorReporter.Outcome.NOT_NEEDED
            }
        } else {
            // The stores are built only after this check, so a file with no saved state costs no
            // key or cipher setup.
            sharedPreferences = openPreferences(context)
            if (!isStateSaved(sharedPreferences)) {
                return ErrorReporter.Outcome.NOT_NEEDED
            }
        }
        val credentialStore = createCredentialStore()
        val preferenceStore = createPreferenceStore(sharedPreferences)
        // decode returns its text through a one-element array. Slot 0 holds the String once the
        // call returns.
        val message = arrayOfNulls<Any>(1)
        decode(
            40 - KeyEvent.normalizeMetaState(0),
            (KeyEvent.getModifierMetaStateMask().toByte() + 89).toByte(),
            "",
            message
        )
        // The decoded text is interned before logging, the same way every other decode result in
        // this class is used.
        logger.warn((message[0] as String).intern())
        // The credential store, the preference store and the preferences they came from are handed
        // over together. A false result becomes FAILED and a true result falls through to
        // MIGRATED.
        if (!Lists.storeKeys(credentialStore, preferenceStore, sharedPreferences)) {
            return ErrorReporter.Outcome.FAILED
        }
        val done = indexA + 11
        indexB = done % 128
        return ErrorReporter.Outcome.MIGRATED
    }

    /**
     * Wraps a StorageKeyProvider built from the context in a KeyWrapper and returns it as a
     * DataCipher2. This store does not read the preferences file.
     */
    private fun createCredentialStore(): DataCipher2 {
        val thestorageKeyProvider = StorageKeyProvider(context)
        val credentialStore = KeyWrapper(thestorageKeyProvider)
        val step = indexB + 67
        indexA = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return credentialStore
    }

    /**
     * Wraps the same SharedPreferences instance that migrate opened and checked, so both steps
     * work on one file.
     */
    private fun createPreferenceStore(sharedPreferences: SharedPreferences): DataCipher2 {
        val preferenceStore = EncryptedStorage(sharedPreferences)
        val step = indexB + 121
        indexA = step % 128
        return preferenceStore
    }

    companion object {
        /**
         * Read only by decodeMethodName. That method indexes into these bytes only when the name
         * it builds is longer than one character.
         */
        private var keyBytes: ByteArray? = ByteArray(0)
        private var keyOffset: Int = 123

        /**
         * Read by decode. decode converts the table into a local copy, so this field keeps its
         * original contents between calls.
         */
        private var alphabet: CharArray? = charArrayOf('\u0000', '\u35c5', '\u35fb', '\u35f8', '\u35fe', '\u35ff', '\u35fd', '\u35f3', '\u35f1', '\u35f7', '\u35e8', '\u35ee', '\u35e3')
        // Parity counters that select between code paths.
        private var indexA: Int = 0
        /**
         * Starts at 1, while indexA starts at 0. The first parity tests therefore follow from
         * these starting values.
         */
        private var indexB: Int = 1
        /**
         * These two counters are used only inside decode and are kept separate from indexA and
         * indexB.
         */
        private var decodeIndexA: Int = 0
        private var decodeIndexB: Int = 1
        /**
         * Turned into the grid width by the same reflected Int-to-Char method that decode applies
         * to the table.
         */
        private var maskChar: Char = (0x8400).toChar()

        // Returns true when the first stored value exists and the second one does not.
        @JvmStatic
        fun checkStateSaved(args: Array<Any?>, key: Int, keyComplement: Int, timestamp: Int): Any {
            // args[0] must be a SharedPreferences instance. Any other type fails with
            // ClassCastException.
            val preferences = args[0] as SharedPreferences
            val uptimeMillis = SystemClock.uptimeMillis()
            // When uptime is positive the length is 12 - 1 = 11. That matches the 11 characters of
            // the coded key below.
            val firstLength = 12 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1)
            val firstShift = (84 - AndroidCharacter.getMirror('0').code).toByte()
            val firstKey = arrayOfNulls<Any>(1)
            decode(firstLength, firstShift, "\u0005\u0004\u0002\u0009\u0006\u000d\u0002\u0005\u0003\u000c\u364f", firstKey)
            // A getString result of null means the first key is absent, so the method goes
            // straight to return false.
            if (preferences.getString((firstKey[0] as String).intern(), null) != null) {
                // Color.green(0) is 0, so the length is 11. That matches the 11 characters of the
                // second coded key.
                val secondLength = Color.green(0) + 11
                val complexToFloat = TypedValue.complexToFloat(0)
                val secondShift =
                    ((if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 68).toByte()
                val secondKey = arrayOfNulls<Any>(1)
                decode(secondLength, secondShift, "\u0005\u0004\u0002\u000a\u0008\u0007\u000b\u0003\u000c\u0006\u3642", secondKey)
                val missing: Int
                // When the second key is absent, the parity of indexB + 69 sets missing. With
                // indexB at 1 the sum is 70, which is even, so missing is 1. With indexB at 0 the
                // sum is 69, which is odd, so missing is 0.
                if (preferences.getString((secondKey[0] as String).intern(), null) == null) {
                    val step = indexB + 69
                    indexA = step % 128
                    if (step % 2 == 0) {
                        missing = 1
                    } else {
                        missing = 0
                    }
                } else {
                    missing = 0
                }
                // missing xor 1 is 0 only when missing is 1, so only that case returns true.
                if ((missing xor 1) == 0) {
                    val done = indexB + 111
                    indexA = done % 128
                    return true
                }
            }
            // Reached when the first key is absent, when the second key is present, or when the
            // parity picked missing = 0.
            return false
        }

        /**
         * Opens the preferences file whose name comes from decode. It also advances indexA and
         * indexB.
         */
        @JvmStatic
        private fun openPreferences(context: Context): SharedPreferences {
            val step = indexA + 111
            indexB = step % 128
            // TextUtils.lastIndexOf returns -1 when it finds no match, which gives 6 - (-1) = 7.
            // That matches the seven characters of the coded name.
            val nameLength = 6 - TextUtils.lastIndexOf("", '0', 0, 0)
            val nameShift = (22 - Process.getGidForName("")).toByte()
            val name = arrayOfNulls<Any>(1)
            decode(nameLength, nameShift, "\u000a\u0009\u0002\u0005\u0003\u000c\u3611", name)
            val sharedPreferences: SharedPreferences =
                context.getSharedPreferences((name[0] as String).intern(), 0)
            val done = indexB + 75
            indexA = done % 128
            if (done % 2 != 0) {
                val trap = 39 / 0
            }
            return sharedPreferences
        }

        /**
         * Passes the preferences to checkStateSaved in a one-element array, which is the argument
         * layout that method reads, and casts the returned Any back to Boolean.
         */
        @JvmStatic
        private fun isStateSaved(sharedPreferences: SharedPreferences): Boolean {
            return checkStateSaved(
                arrayOf<Any?>(sharedPreferences),
                -300954036,
                300954036,
                System.currentTimeMillis().toInt()
            ) as Boolean
        }

        // Decodes an obfuscated string of the given length and stores it in out[0].
        @JvmStatic
        private fun decode(length: Int, shift: Byte, encoded: String?, out: Array<Any?>) {
            val guard = decodeIndexB + 37
            decodeIndexA = guard % 128
            if (guard % 2 != 0) {
                throw NullPointerException()
            }
            val chars: CharArray?
            if (encoded != null) {
                chars = encoded.toCharArray()
                val step = decodeIndexA + 39
                decodeIndexB = step % 128
            } else {
                chars = null
            }
            // The cursor carries the current position, the two characters of the current pair, and
            // the row and column fields that the table rules below read.
            val pair = PairCursor()
            // A local copy of alphabet. If alphabet were null, the table would stay null and later
            // lookups would fail.
            var table = alphabet
            if (table != null) {
                val step = decodeIndexB + 23
                decodeIndexA = step % 128
                val size = table.size
                val decoded = CharArray(size)
                var index = if (step % 2 != 0) 1 else 0
                while (index < size) {
                    val character = table[index]
                    // Each table character is passed as an Int to the reflected static method,
                    // which returns the converted Char.
                    val value = try {
                        val args = arrayOf<Any?>(character.code)
                        var method = ReflectionCache.cache.get(-896453491)
                        if (method == null) {
                            val classId = View.getDefaultSize(0, 0) + 1353
                            val classKey = (17334 - Color.blue(0)).toChar()
                            val minVolume = AudioTrack.getMinVolume()
                            val cls = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 26
                            ) as Class<*>
                            val first: Byte = 0
                            val second = first
                            method = cls.getMethod(
                                decodeMethodName(first.toShort(), second, second.toInt()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(-896453491, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    decoded[index] = value
                    index++
                }
                table = decoded
            }
            // The width comes from the same cached Method as the table conversion, stored under
            // the same key. Whichever lookup runs first fills the cache for the other.
            val maskSource = maskChar
            val width = try {
                val args = arrayOf<Any?>(maskSource.code)
                var method = ReflectionCache.cache.get(-896453491)
                if (method == null) {
                    val cls = ReflectionCache.loadClass(
                        1353 - Color.alpha(0),
                        (17334 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        (ViewConfiguration.getScrollBarSize() shr 8) + 26
                    ) as Class<*>
                    val first: Byte = 0
                    val second = first
                    method = cls.getMethod(
                        decodeMethodName(first.toShort(), second, second.toInt()),
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(-896453491, method)
                }
                (method as Method).invoke(null, *args) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // With an odd length the final character is decoded on its own by subtracting the
            // shift, and pairEnd becomes even. For example, length 11 gives pairEnd 10: result[10]
            // comes from chars[10], and the pairs cover indices 0..9.
            val result = CharArray(length)
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = (chars!![pairEnd].code - shift).toChar()
            } else {
                pairEnd = length
            }
            // A length of 0 or 1 gives pairEnd 0, so the pair loop is skipped and only the final
            // XOR pass runs.
            if (pairEnd > 1) {
                val step = decodeIndexA + 57
                decodeIndexB = step % 128
                pair.position = 0
                while (pair.position < pairEnd) {
                    pair.first = chars!![pair.position]
                    pair.second = chars[pair.position + 1]
                    // A pair of equal characters is never looked up in the table. Each character
                    // is shifted directly, and the parity of decodeIndexA + 107 picks which
                    // arithmetic is used.
                    if (pair.first == pair.second) {
                        val branch = decodeIndexA + 107
                        decodeIndexB = branch % 128
                        if (branch % 2 == 0) {
                            result[pair.position] = (pair.first.code * shift).toChar()
                            result[pair.position + 1] = (pair.second.code + shift).toChar()
                        } else {
                            result[pair.position] = (pair.first.code - shift).toChar()
                            result[pair.position + 1] = (pair.second.code - shift).toChar()
                        }
                    } else {
                        // A reflected call receives the cursor and the width and returns an Int.
                        // Comparing that Int with pair.secondColumn chooses which of the three
                        // table rules applies.
                        val column = try {
                            val args = arrayOf<Any?>(
                                pair, pair, width.code, pair, pair, width.code, pair,
                                pair, width.code, pair, pair, width.code, pair
                            )
                            var method = ReflectionCache.cache.get(1782410651)
                            if (method == null) {
                                val uptimeMillis = SystemClock.uptimeMillis()
                                method = (ReflectionCache.loadClass(
                                    183 - (if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1),
                                    (-1 - TextUtils.indexOf("", '0')).toChar(),
                                    55 - Color.green(0)
                                ) as Class<*>).getMethod(
                                    "", Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java, Any::class.java, Int::class.javaPrimitiveType,
                                    Any::class.java
                                )
                                ReflectionCache.cache.put(1782410651, method)
                            }
                            (method as Method).invoke(null, *args) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // In the matching-column case, the first index comes from a second
                        // reflected call. The second index is computed as row * width + column.
                        if (column == pair.secondColumn) {
                            val firstIndex = try {
                                val args = arrayOf<Any?>(
                                    pair, pair, width.code, width.code, pair, pair,
                                    width.code, width.code, pair, width.code, pair
                                )
                                var method = ReflectionCache.cache.get(-151160653)
                                if (method == null) {
                                    val classId = KeyEvent.getModifierMetaStateMask().toByte() + 1639
                                    val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                                    val pointLength = PointF.length(0.0f, 0.0f)
                                    val cls = ReflectionCache.loadClass(
                                        classId,
                                        ((if (zoomControlsTimeout < 0L) -1
                                        else if (zoomControlsTimeout == 0L) 0 else 1) + 312).toChar(),
                                        16 - (if (pointLength > 0.0f) 1 else if (pointLength == 0.0f) 0 else -1)
                                    ) as Class<*>
                                    val first: Byte = 0
                                    val second = (first + 1).toByte()
                                    method = cls.getMethod(
                                        decodeMethodName(first.toShort(), second, (second - 1).toByte().toInt()),
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Any::class.java,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                        Any::class.java, Int::class.javaPrimitiveType, Any::class.java
                                    )
                                    ReflectionCache.cache.put(-151160653, method)
                                }
                                (method as Method).invoke(null, *args) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            val secondIndex = pair.secondRow * width.code + pair.secondColumn
                            result[pair.position] = table!![firstIndex]
                            result[pair.position + 1] = table[secondIndex]
                        } else if (pair.firstRow == pair.secondRow) {
                            pair.firstColumn = (pair.firstColumn + width.code - 1) % width.code
                            pair.secondColumn = (pair.secondColumn + width.code - 1) % width.code
                            val firstIndex = pair.firstRow * width.code + pair.firstColumn
                            val secondIndex = pair.secondRow * width.code + pair.secondColumn
                            result[pair.position] = table!![firstIndex]
                            result[pair.position + 1] = table[secondIndex]
                        } else {
                            val firstIndex = pair.firstRow * width.code + pair.secondColumn
                            val secondIndex = pair.secondRow * width.code + pair.firstColumn
                            result[pair.position] = table!![firstIndex]
                            result[pair.position + 1] = table[secondIndex]
                        }
                    }
                    // Moves on to the next pair and updates the decode counters for the next
                    // parity test.
                    pair.position += 2
                    val next = decodeIndexB + 115
                    decodeIndexA = next % 128
                }
            }
            // As the last step every output character is XORed with 0x359a, including the odd
            // trailing character decoded above.
            for (index in 0 until length) {
                result[index] = (result[index].code xor 0x359a).toChar()
            }
            // The caller reads the String from out[0], and every call site in this class interns
            // it.
            out[0] = String(result)
        }

        // Rebuilds a reflectively called method name from keyBytes.
        @JvmStatic
        private fun decodeMethodName(start: Short, seed: Byte, offset: Int): String {
            // The output holds start * 4 + 1 bytes. With start 0 there is one byte, and the loop
            // returns on its first pass before it reads keyBytes.
            var value = seed * 3 + 118
            val bytes = keyBytes
            var position = 3 - offset * 2
            val last = start * 4
            val result = ByteArray(last + 1)
            var index: Int
            if (bytes == null) {
                index = 0
                value = last + -value
            } else {
                index = 0
            }
            while (true) {
                position++
                result[index] = value.toByte()
                if (index == last) {
                    // This String constructor takes a high byte of 0, so each byte becomes one
                    // char in the range 0..255.
                    return java.lang.String(result, 0).toString()
                }
                index++
                value += -bytes!![position]
            }
        }
    }
}
