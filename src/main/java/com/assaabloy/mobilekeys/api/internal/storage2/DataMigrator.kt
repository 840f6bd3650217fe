/*
 * Moves key material from a legacy secure-preferences store into the newer key repository and
 * reports the result as an ErrorReporter.Outcome. migrate() first renames the legacy cache file
 * out of the way, then checks two preference entries to decide whether there is anything to move.
 * When there is, it opens the legacy store, turns the stored blobs into ADFs plus a selection
 * (decodeBundle), copies a file into the cache path and imports the bundle through
 * KeyRepository.Writer. Last, it records the target slot with markMigrated. File names, preference
 * keys and log text come from the run-time decoders decodeString, decryptStream, decryptBlock and
 * decryptHelperStream, whose inner steps are methods looked up once and kept in ReflectionCache.
 * The companion object's init block must fill the tables those decoders read before legacyFileName
 * is decoded, and the step counters in the companion are shared by every caller.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.PointF
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsRecorder
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.common.codec.bytes.ByteListCodec
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm
import com.assaabloy.seos.access.crypto.SymmetricKey
import com.assaabloy.seos.access.domain.AccessAdf
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags
import com.assaabloy.seos.access.domain.KeyNumber
import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.domain.PrivacyKeysetFlags
import com.assaabloy.seos.access.domain.WritableSeosObject
import com.assaabloy.seos.core.domain.Adf
import com.assaabloy.seos.keyset.AuthenticationKeyset
import com.assaabloy.seos.core.domain.KeyMaterialObject
import com.assaabloy.seos.core.domain.PrivacyKeyset
import com.assaabloy.seos.core.keys.AdfSelection
import com.assaabloy.seos.core.keys.KeyBundles
import com.assaabloy.seos.core.keys.KeyCipher
import com.assaabloy.seos.core.keys.KeyImporter
import com.assaabloy.seos.core.keys.KeyWrapping
import com.assaabloy.seos.core.parser.AdfParser
import com.assaabloy.seos.core.util.Bytes
import com.assaabloy.seos.core.util.Maybe
import com.assaabloy.seos.core.util.ParseResult
import com.stringdecoder.runtime.BlockState
import com.stringdecoder.runtime.StreamState
import com.stringdecoder.runtime.TableState
import java.io.File
import java.lang.reflect.Method

/**
 * Each instance migrates one application's key data, using its Context to reach the application
 * data directory and the secure preference stores; migrate() is the only entry point. Apart from
 * context and logger, every table, key, counter, cipher and recorder it depends on lives in the
 * companion object and is shared by all instances.
 */
class DataMigrator(private val context: Context) : ErrorReporter {

    companion object Helper {
        /**
         * nameTable supplies per-character deltas to decodeName; nameSeed and 0xf picks the base
         * for one method lookup in decryptStream, which is 10 with the seed of 250 set by
         * initNameTables.
         */
        private var nameTable: ByteArray? = null
        private var nameSeed = 0
        /**
         * charKey, tableOffset, byteTable and lengthKey are read only by decodeString: lengthKey
         * and tableOffset feed the length and start-position arithmetic, byteTable is walked
         * backwards for the characters after the first, and charKey goes to the reflected call
         * that yields the first character.
         */
        private var charKey = 0
        private var tableOffset = 0
        private var byteTable: ByteArray? = null
        private var lengthKey = 0
        /**
         * streamMixLong, streamMixInt and streamMixChar are read only in decryptStream's final
         * XOR, each after being XORed again with the same 64-bit mask, so their contribution to
         * every output char is fixed once initTables has run.
         */
        private var streamMixLong = 0L
        private var shortTable: ShortArray? = null
        private var streamMixInt = 0
        private var streamMixChar = '\u0000'
        /**
         * decodeState/decodeSeed and branchState/branchSeed are step counters: each update adds a
         * positive constant to one of a pair and stores the sum modulo 128 in the other. Both
         * start at 0 and 1, so they stay within 0..127.
         */
        private var decodeState = 0
        private var decodeSeed = 0
        private var branchState = 0
        private var branchSeed = 0
        /**
         * Decoded once in the init block and interned; cacheFile joins it to the data file, and
         * migrateKeys passes it to copyLegacyFile as the copy's target name.
         */
        private val legacyFileName: String
        /**
         * Set to KeyCipher.DEFAULT in init and handed out by getDefaultCipher to the ADF parser
         * and to each rebuilt keyset.
         */
        private val keyCipher: KeyCipher
        /**
         * One recorder shared by the preference stores opened here, the legacy store and the
         * repository writer, so they all report to the same statistics.
         */
        private val statisticsRecorder: StatisticsRecorder

        /**
         * helperNameTable and helperNameSeed serve decodeHelperName the way nameTable and nameSeed
         * serve decodeName; initHelperNameTables sets the table to an empty array.
         */
        private var helperNameTable: ByteArray? = null
        private var helperNameSeed = 0
        /**
         * keyDecodeState/keyDecodeSeed are stepped by decryptBlock and decryptHelperStream,
         * helperState/helperSeed by the bundle, store and marker helpers; both pairs use the same
         * add-then-modulo-128 rule as the other counters.
         */
        private var keyDecodeState = 0
        private var keyDecodeSeed = 0
        private var helperState = 0
        private var helperSeed = 0
        /**
         * The four round keys feed decryptBlock: roundKeyOne and roundKeyTwo the update of the
         * second char of each pair, roundKeyThree and roundKeyFour the update of the first.
         */
        private var roundKeyThree = '\u0000'
        private var roundKeyFour = '\u0000'
        private var roundKeyOne = '\u0000'
        private var roundKeyTwo = '\u0000'
        /**
         * Read only by decryptHelperStream's final XOR, in the same way decryptStream uses the
         * streamMix fields.
         */
        private var keyMixLong = 0L
        private var keyMixInt = 0
        private var keyMixChar = '\u0000'

        /**
         * Order matters here: initNameTables and initTables must run before the decodeString call
         * below, because decodeString reads lengthKey, tableOffset, charKey and byteTable, and its
         * method lookups call decodeName, which reads nameTable. Reordering would make the first
         * decode read unset values.
         */
        init {
            initNameTables()
            decodeState = 0
            decodeSeed = 1
            branchState = 0
            branchSeed = 1
            initTables()
            initHelperNameTables()
            keyDecodeState = 0
            keyDecodeSeed = 1
            helperState = 0
            helperSeed = 1
            roundKeyThree = '\u5a57'
            roundKeyFour = '\u641c'
            roundKeyOne = '\u5f9d'
            roundKeyTwo = '\uc506'
            keyMixLong = -3180790866911000806L
            keyMixInt = -306086694
            keyMixChar = '\u871a'
            // The results of these five framework calls are discarded; the lines after them build
            // decodeString's arguments from similar calls on zero or empty input.
            ExpandableListView.getPackedPositionForGroup(0)
            TextUtils.indexOf("", '0', 0, 0)
            TextUtils.indexOf("", '0', 0, 0)
            SystemClock.uptimeMillis()
            ExpandableListView.getPackedPositionGroup(0L)
            // Each argument is a constant plus a framework result on empty input:
            // View.resolveSizeAndState(0, 0, 0) is 0, so fileKey is 0, and TextUtils.indexOf("",
            // "") is 0, so fileSeed is -199555157.
            val fileKey = View.resolveSizeAndState(0, 0, 0).toByte()
            val fileOffset = -1487269959 + KeyEvent.getModifierMetaStateMask().toByte()
            val fileDelta = ExpandableListView.getPackedPositionType(0L).toShort()
            val fileSeed = -199555157 - TextUtils.indexOf("", "")
            val fileLength = -15 - KeyEvent.getDeadChar(0, 0)
            val fileOut = arrayOfNulls<Any>(1)
            // decodeString returns its result through the one-element array, so the cast below
            // requires it to have stored a String in fileOut[0].
            decodeString(fileKey, fileOffset, fileDelta, fileSeed, fileLength, fileOut)
            legacyFileName = (fileOut[0] as String).intern()
            keyCipher = KeyCipher.DEFAULT
            statisticsRecorder = StatisticsRecorder()
            // branchSeed is still 1 at this point, so next is 10, branchState becomes 10 and the
            // even value skips the throw.
            val next = branchSeed + 9
            branchState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
        }

        /** Runs the legacy-file rename; the numeric arguments only select the route. */
        @JvmStatic
        fun route(args: Array<Any?>, selector: Int, check: Int, noise: Int): Any {
            // selector, check and noise are not read; args[0] must be the DataMigrator whose
            // cacheFile is renamed, which is what moveLegacyFile passes.
            return renameLegacyFile(args)
        }

        @JvmStatic
        fun getDefaultCipher(): KeyCipher {
            // The counter updates around the read of keyCipher do not change the return value,
            // which is always the KeyCipher.DEFAULT stored in init.
            val seed = branchSeed
            val next = seed + 71
            branchState = next % 128
            val cipher = keyCipher
            val after = seed + 119
            branchState = after % 128
            if (after % 2 != 0) {
                throw NullPointerException()
            }
            return cipher
        }

        @JvmStatic
        fun getStatistics(): StatisticsRecorder {
            // Returns the shared statisticsRecorder; loadLegacyStore uses it so the legacy store
            // reports to the same recorder as the other stores.
            val next = branchState + 23
            var seed = next % 128
            branchSeed = seed
            if (next % 2 == 0) {
                throw ArithmeticException("/ by zero")
            }
            val statistics = statisticsRecorder
            seed += 85
            branchState = seed % 128
            return statistics
        }

        private fun renameLegacyFile(args: Array<Any?>): Any {
            // cacheFile is recomputed on each access from the data file and legacyFileName, so
            // this sees the file's current state rather than a cached one.
            val file = (args[0] as DataMigrator).cacheFile
            if (!file.exists()) {
                // nothing to migrate
                val next = branchState + 41
                branchSeed = next % 128
                if (next % 2 == 0) {
                    throw ArithmeticException("/ by zero")
                }
                return true
            }
            // The file exists: it is renamed to a sibling in the same directory, under a name
            // produced by decryptStream.
            val next = branchSeed + 1
            branchState = next % 128
            // View.MeasureSpec.getMode(0) and View.resolveSize(0, 0) are both 0 here, so shift is
            // -564016441 and key is the char with code 1772.
            val shift = -564016441 - View.MeasureSpec.getMode(0)
            val key = (1772 - View.resolveSize(0, 0)).toChar()
            val out = arrayOfNulls<Any>(1)
            decryptStream(shift, "\uc9d3\u929d\u1bcd\u00fb\ub217\u6b13\uf25d\uad0d\uc5df\u8972\u1f64\u54d1\ufed8", key, "\u0d5c\u138b\u8a2f\u1918", "\u53e6\u279e\u6613\ua7a3", out)
            // File.renameTo reports failure by returning false rather than throwing; migrate turns
            // a false result into Outcome.FAILED.
            return file.renameTo(file.resolveSibling((out[0] as String).intern()))
        }

        /**
         * Opens a SecurePreferences-backed store with the given name and the shared
         * statisticsRecorder; migrate uses it to read the marker entries and markMigrated writes
         * through it.
         */
        private fun preferences(context: Context, name: String): SharedPreferences {
            val next = branchState + 93
            branchSeed = next % 128
            if (next % 2 == 0) {
                SecurePreferences.getSharedPreferences(context, name, statisticsRecorder)
                throw NullPointerException()
            }
            val preferences: SharedPreferences = SecurePreferences.getSharedPreferences(context, name, statisticsRecorder)
            return preferences
        }

        /** Decodes an obfuscated string into out[0]. */
        private fun decryptStream(shift: Int, text: String?, key: Char, table: String?, seed: String?, out: Array<Any?>) {
            // seed, table and text must be non-null, or the !! reads below throw
            // NullPointerException. work[2] requires at least three table chars, and
            // mixed[state.index % 4] requires at least four seed chars.
            val seedChars = seed?.toCharArray()
            val tableChars = if (table != null) {
                val next = decodeSeed + 39
                decodeState = next % 128
                if (next % 2 != 0) {
                    table.toCharArray()
                    throw ArithmeticException("/ by zero")
                }
                table.toCharArray()
            } else {
                null
            }
            val textChars = text?.toCharArray()
            val state = StreamState()
            val length = seedChars!!.size
            val mixed = CharArray(length)
            val tableLength = tableChars!!.size
            val work = CharArray(tableLength)
            System.arraycopy(seedChars, 0, mixed, 0, length)
            System.arraycopy(tableChars, 0, work, 0, tableLength)
            // Before the loop, key is XORed into the first seed char and shift is added to the
            // third table char, so the same strings decode differently for different key and shift
            // arguments.
            mixed[0] = (mixed[0].code xor key.code).toChar()
            work[2] = (work[2].code + shift).toChar()
            val textLength = textChars!!.size
            val decoded = CharArray(textLength)
            state.index = 0
            val start = decodeSeed + 99
            decodeState = start % 128
            // Each pass yields one output char. Two reflected calls read index and swapIndex from
            // state, a third updates state from a product and work[index], and a fourth returns
            // the char written back to work[swapIndex]; state.value then replaces
            // mixed[swapIndex].
            while (state.index < textLength) {
                val next = decodeState + 11
                decodeSeed = next % 128
                val index: Int
                val swapIndex: Int
                try {
                    // Reflected methods are cached under fixed int keys: only the first miss loads
                    // the class and resolves the method by name, and later passes and later calls
                    // reuse the cached Method.
                    var method = ReflectionCache.methods.get(1676629951)
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val owner = ReflectionCache.loadClass(
                            (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1) + 1654,
                            (49745 - (ViewConfiguration.getJumpTapTimeout() shr 16)).toChar(),
                            View.resolveSizeAndState(0, 0, 0) + 19
                        ) as Class<*>
                        method = owner.getMethod(decodeName(11, 0, 0), Any::class.java)
                        ReflectionCache.methods.put(1676629951, method)
                    }
                    index = (method as Method).invoke(null, state) as Int
                    var swapMethod = ReflectionCache.methods.get(-1484491864)
                    if (swapMethod == null) {
                        val owner = ReflectionCache.loadClass(
                            1858 - Color.alpha(0),
                            (TextUtils.getOffsetAfter("", 0) + 35385).toChar(),
                            19 - android.os.Process.getGidForName("")
                        ) as Class<*>
                        swapMethod = owner.getMethod(decodeName((nameSeed and 0xf).toByte(), 0, 0), Any::class.java)
                        ReflectionCache.methods.put(-1484491864, swapMethod)
                    }
                    swapIndex = (swapMethod as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Method.invoke wraps the callee's exception in InvocationTargetException;
                    // rethrowing the cause lets callers see the original exception, and the
                    // original is rethrown when there is no cause.
                    throw e.cause ?: e
                }
                // Only the first four mixed chars take part in this product, whatever the seed's
                // length, because the index is reduced modulo 4.
                val product = mixed[state.index % 4].code * 32718
                val current = work[index]
                try {
                    var method = ReflectionCache.methods.get(480127964)
                    if (method == null) {
                        val base = TextUtils.indexOf("", "", 0, 0) + 1997
                        val maxVolume = AudioTrack.getMaxVolume()
                        val owner = ReflectionCache.loadClass(
                            base,
                            ((if (maxVolume > 0f) 1 else if (maxVolume == 0f) 0 else -1) - 1).toChar(),
                            View.resolveSize(0, 0) + 20
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(7, 0, 0), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(480127964, method)
                    }
                    (method as Method).invoke(null, state, product, current.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapProduct = mixed[swapIndex].code * 32718
                val swapped = work[index]
                val charValue: Char = try {
                    var method = ReflectionCache.methods.get(-1202736295)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            (ViewConfiguration.getPressedStateDuration() shr 16) + 587,
                            (51229 - (ViewConfiguration.getScrollDefaultDelay() shr 16)).toChar(),
                            -16777153 - Color.rgb(0, 0, 0)
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1202736295, method)
                    }
                    (method as Method).invoke(null, swapProduct, swapped.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // These write-backs carry state into the next char: later passes read work and
                // mixed as changed here, so output chars can't be decoded independently or out of
                // order.
                work[swapIndex] = charValue
                mixed[swapIndex] = state.value
                val position = state.index
                val source = textChars[state.index]
                // The output char is the low 16 bits of an XOR of mixed[swapIndex], the input char
                // and the three streamMix-derived terms; the int and char terms are truncated
                // before they are combined.
                decoded[position] = (mixed[swapIndex].code.toLong() xor source.code.toLong()
                        xor (streamMixLong xor 0xd3db8f8f20f6871auL.toLong())
                        xor (streamMixInt.toLong() xor 0xd3db8f8f20f6871auL.toLong()).toInt().toLong()
                        xor (streamMixChar.code.toLong() xor 0xd3db8f8f20f6871auL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            // The result has exactly as many chars as text.
            out[0] = String(decoded)
        }

        /** Decodes an obfuscated string from the lookup tables into out[0]. */
        private fun decodeString(xorKey: Byte, offset: Int, delta: Short, seed: Int, lengthSeed: Int, out: Array<Any?>) {
            val state = TableState()
            val builder = StringBuilder()
            val key = lengthKey
            // A reflected two-int call combines lengthSeed with lengthKey into the string length;
            // the value -1 means the real length must be read from the table.
            var length: Int = try {
                var method = ReflectionCache.methods.get(2035761575)
                if (method == null) {
                    val base = MotionEvent.axisFromString("") + 1780
                    val marker = Color.argb(0, 0, 0, 0).toChar()
                    val scrollFriction = ViewConfiguration.getScrollFriction()
                    val owner = ReflectionCache.loadClass(
                        base, marker,
                        20 - (if (scrollFriction > 0f) 1 else if (scrollFriction == 0f) 0 else -1)
                    ) as Class<*>
                    method = owner.getMethod(decodeName(1, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    ReflectionCache.methods.put(2035761575, method)
                }
                (method as Method).invoke(null, lengthSeed, key) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            val fromTable: Int
            // fromTable records which case applied; it decides the table branch below and later
            // adds 1 to the start position.
            if (length == -1) {
                val next = decodeState + 51
                decodeSeed = next % 128
                fromTable = 1
            } else {
                fromTable = 0
            }
            if (fromTable != 0) {
                // Builds a transformed copy of byteTable, passing each entry through a reflected
                // one-int method.
                var table = byteTable
                if (table != null) {
                    val next = decodeState + 43
                    decodeSeed = next % 128
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        val value = table[index]
                        val byteValue = try {
                            var method = ReflectionCache.methods.get(2674902)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getPressedStateDuration() shr 16) + 88,
                                    (65462 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                                    Color.argb(0, 0, 0, 0) + 47
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType)
                                ReflectionCache.methods.put(2674902, method)
                            }
                            (method as Method).invoke(null, value.toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[index] = byteValue
                    }
                    table = decoded
                }
                if (table != null) {
                    // Another reflected call turns offset and tableOffset into a table index. The
                    // entry there is combined with lengthKey and cut to a signed byte, so the
                    // resulting length is in -128..127.
                    val original = byteTable
                    val offsetKey = tableOffset
                    val position = try {
                        var method = ReflectionCache.methods.get(2035761575)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                (ViewConfiguration.getDoubleTapTimeout() shr 16) + 1779,
                                TextUtils.indexOf("", "", 0).toChar(),
                                19 - (ViewConfiguration.getJumpTapTimeout() shr 16)
                            ) as Class<*>
                            method = owner.getMethod(decodeName(1, 0, 0), Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                            ReflectionCache.methods.put(2035761575, method)
                        }
                        (method as Method).invoke(null, offset, offsetKey) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    length = ((original!![position].toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt().toByte()
                            + (lengthKey.toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt()).toByte().toInt()
                } else {
                    length = ((shortTable!![offset + (tableOffset.toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt()]
                        .toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt().toShort()
                            + (lengthKey.toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt()).toShort().toInt()
                }
            }
            // A length of 0 or less skips the loop, and out[0] receives an empty string.
            if (length > 0) {
                val next = decodeState + 105
                decodeSeed = next % 128
                val start: Int
                val adjust: Int
                // The counter's parity picks one of two formulas for the start position; when the
                // length came from the table, 1 is added.
                if (next % 2 == 0) {
                    start = offset * length ushr 3 shr (tableOffset.toLong() or 0xa0a7b85b8beeaf86uL.toLong()).toInt()
                    adjust = if (fromTable == 0) 0 else 1
                } else {
                    start = offset + length - 2 + (tableOffset.toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt()
                    adjust = if (fromTable == 0) 0 else 1
                }
                state.position = start + adjust
                val mixKey = charKey
                // A reflected call sets state.current from state, seed, charKey and the builder,
                // and returns the builder. That first char is appended and kept as previous for
                // the loop below.
                val result = try {
                    var method = ReflectionCache.methods.get(254079376)
                    if (method == null) {
                        val base = 1601 - View.MeasureSpec.makeMeasureSpec(0, 0)
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val owner = ReflectionCache.loadClass(
                            base,
                            (40008 - elapsedRealtimeNanos.compareTo(0L)).toChar(),
                            ((android.os.Process.getThreadPriority(0) + 20) shr 6) + 18
                        ) as Class<*>
                        method = owner.getMethod(
                            decodeName(0, 0, 0), Any::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Any::class.java
                        )
                        ReflectionCache.methods.put(254079376, method)
                    }
                    (method as Method).invoke(null, state, seed, mixKey, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result as StringBuilder).append(state.current)
                state.previous = state.current
                var table = byteTable
                if (table != null) {
                    val decoded = ByteArray(table.size)
                    for (index in table.indices) {
                        val step = decodeState + 71
                        decodeSeed = step % 128
                        decoded[index] = (table[index].toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt().toByte()
                    }
                    table = decoded
                }
                val useBytes = if (table != null) 1 else 0
                state.count = 1
                val loopStart = decodeState + 95
                decodeSeed = loopStart % 128
                // Each further char reads the table at state.position and then moves the position
                // down by one, so the table is walked backwards. The entry is shifted by delta,
                // cut to a byte, XORed with xorKey and added to the previous char: with previous
                // code 97, a wrapped value of 3 and xorKey 0, the next code is 100.
                while (state.count < length) {
                    if (useBytes != 0) {
                        val step = decodeState + 7
                        decodeSeed = step % 128
                        val value = (byteTable!![state.position--].toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt().toByte()
                        state.current = (state.previous.code + ((value + delta).toByte().toInt() xor xorKey.toInt())).toChar()
                    } else {
                        val value = (shortTable!![state.position--].toLong() xor 0xa0a7b85b8beeaf86uL.toLong()).toInt().toShort()
                        state.current = (state.previous.code + ((value + delta).toShort().toInt() xor xorKey.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.count++
                }
            }
            // The builder holds either nothing (length <= 0) or exactly length chars.
            out[0] = builder.toString()
        }

        /**
         * Builds an ISO-8859-1 name of count * 4 + 1 chars: the first byte is 111 - base and each
         * later byte adds the next table entry to the previous one. Every call in this class
         * passes count 0, so the loop returns after one byte without reading the table, which is
         * why the empty nameTable works here.
         */
        private fun decodeName(base: Byte, offset: Short, count: Byte): String {
            var value = 111 - base
            val last = count * 4
            var position = offset * 2 + 4
            val table = nameTable
            val bytes = ByteArray(last + 1)
            var index = 0
            // With no table, the start value also takes in the position; that path can only finish
            // when count is 0, since reading the table would throw.
            if (table == null) {
                value += position
                position++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                index++
                value += table!![position]
                position++
            }
        }

        /**
         * Sets every value decodeString reads apart from shortTable, plus the streamMix fields for
         * decryptStream; it must run before any string is decoded.
         */
        internal fun initTables() {
            tableOffset = -750034961
            lengthKey = -1947291768
            charKey = -2146805938
            byteTable = byteArrayOf(125, 124, -110, 124, -118, 106, -126, -116, 116, 0, 0, 127, 121, -128, 112, -121, -117, 105, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 121, 126, 123, -57, 61, 124, -110, 124, -118, 106, -126, -116, 116)
            streamMixLong = -7301274406439665710L
            streamMixInt = 553027354
            streamMixChar = '\u871a'
        }

        /**
         * Empty table and seed 250; decodeName never reads the table for the count 0 all callers
         * pass.
         */
        internal fun initNameTables() {
            nameTable = byteArrayOf()
            nameSeed = 250
        }

        /**
         * Empty table and seed 178 for decodeHelperName, whose callers all pass count 0.
         */
        internal fun initHelperNameTables() {
            helperNameTable = byteArrayOf()
            helperNameSeed = 178
        }

        /** Either decrypts the key material of an ADF or resolves the data file, depending on the selector arguments. */
        @Suppress("UNCHECKED_CAST")
        fun dispatch(args: Array<Any?>, selector: Int, check: Int, noise: Int): Any {
            // The condition reduces bit by bit to selector + check, whatever noise is. getDataFile
            // passes 108736440 and -108736439, which sum to 1 and select the file branch;
            // decryptAdf passes 1584895809 and -1584895809, which sum to 0 and select the ADF
            // branch.
            val notSelector = selector.inv()
            val notCheck = check.inv()
            val result: Any
            if (selector * -947 + check * 949 + ((notCheck or noise).inv() or notSelector) * -948
                + (noise.inv() or (notSelector or notCheck)).inv() * -948 + (selector or notCheck) * 948 != 1
            ) {
                // ADF branch: args[0] must be a KeyUnwrapper and args[1] an Adf, or the casts
                // throw. Every seos object is mapped in the order of seosObjects.values.
                val unwrapper = args[0] as KeyUnwrapper
                val converted = (args[1] as Adf).seosObjects.values.map { seosObject ->
                    var target: WritableSeosObject = seosObject
                    // Objects that are not KeyMaterialObject, and key material that is neither an
                    // AuthenticationKeyset nor a PrivacyKeyset, are passed on unchanged.
                    if (seosObject is KeyMaterialObject) {
                        if (seosObject is AuthenticationKeyset) {
                            val next = helperState + 39
                            helperSeed = next % 128
                            val keys = seosObject.keyData
                            var firstCheck = Maybe.dispatch(
                                arrayOf<Any?>(), -956731049, 956731051,
                                System.currentTimeMillis().toInt()
                            ) as Maybe<ByteArray>
                            var secondCheck = Maybe.dispatch(
                                arrayOf<Any?>(), -956731049, 956731051,
                                System.currentTimeMillis().toInt()
                            ) as Maybe<ByteArray>
                            val offset: Int
                            // When keyData has the extra leading pair, entries 0 and 1 become the
                            // two check values and the keys come from entries 2 and 3. Otherwise
                            // the keys come from entries 0 and 1, and the check values keep the
                            // results of the empty-argument Maybe.dispatch calls.
                            if (keys.size != (if (next % 2 == 0) 5 else 4)) {
                                offset = 0
                            } else {
                                // Unwrapping takes two layers: unwrapAll works on the
                                // ByteListCodec encoding of the pair, and each decoded part is
                                // then unwrapped again on its own.
                                val leading = unwrapper.unwrapAll(ByteListCodec.encode(keys[0], keys[1]))
                                val leadingParts = ByteListCodec.decode(leading)
                                val step = helperState + 53
                                helperSeed = step % 128
                                val unwrappedLeading = leadingParts.map { unwrapper.unwrap(it) }
                                firstCheck = Maybe.dispatch(
                                    arrayOf<Any?>(unwrappedLeading[0]), 1256756747, -1256756746,
                                    System.currentTimeMillis().toInt()
                                ) as Maybe<ByteArray>
                                secondCheck = Maybe.dispatch(
                                    arrayOf<Any?>(unwrappedLeading[1]), 1256756747, -1256756746,
                                    System.currentTimeMillis().toInt()
                                ) as Maybe<ByteArray>
                                offset = 2
                            }
                            // keyData must have at least offset + 2 entries, and the decoded list
                            // at least two parts, or the indexing throws.
                            val wrapped = unwrapper.unwrapAll(ByteListCodec.encode(keys[offset], keys[offset + 1]))
                            val unwrappedKeys = ByteListCodec.decode(wrapped).map { unwrapper.unwrap(it) }
                            // The rebuilt keyset keeps the key number, flags, algorithm and
                            // keysetData of the original but carries plain key bytes, the default
                            // cipher and KeyWrapping.DEFAULT.
                            target = AuthenticationKeyset(
                                seosObject.keyNumber, seosObject.keyFlags as AuthenticationKeysetFlags,
                                seosObject.deriveKeyA().algorithm(), unwrappedKeys[0], unwrappedKeys[1],
                                firstCheck, secondCheck, seosObject.keysetData, getDefaultCipher(), KeyWrapping.DEFAULT
                            )
                        } else if (seosObject is PrivacyKeyset) {
                            // The wrapped parts come from PrivacyKeyset.dispatch; all of them are
                            // encoded together, unwrapped as a group, then unwrapped one by one,
                            // and only the first two results are used as keys.
                            val parts = PrivacyKeyset.dispatch(
                                arrayOf<Any?>(seosObject), 1810847594, -1810847588,
                                System.identityHashCode(seosObject)
                            ) as List<ByteArray>
                            val wrapped = unwrapper.unwrapAll(ByteListCodec.encode(*parts.toTypedArray()))
                            val unwrappedKeys = ByteListCodec.decode(wrapped).map { unwrapper.unwrap(it) }
                            val keyNumber: KeyNumber = seosObject.keyNumber
                            val keyFlags = seosObject.keyFlags as PrivacyKeysetFlags
                            val algorithm: EncryptionAlgorithm = (PrivacyKeyset.dispatch(
                                arrayOf<Any?>(seosObject), -1838647101, 1838647102,
                                System.identityHashCode(seosObject)
                            ) as SymmetricKey).algorithm()
                            val first = unwrappedKeys[0]
                            val second = unwrappedKeys[1]
                            val extra = PrivacyKeyset.dispatch(
                                arrayOf<Any?>(seosObject), 1972217630, -1972217626,
                                System.identityHashCode(seosObject)
                            ) as ByteArray
                            val cipher = getDefaultCipher()
                            val wrapping = KeyWrapping.DEFAULT
                            // As with authentication keysets, the algorithm and the extra bytes
                            // are copied from the original, while the cipher and wrapping are
                            // replaced by the defaults.
                            target = PrivacyKeyset(keyNumber, keyFlags, algorithm, first, second, extra, cipher, wrapping)
                        }
                    }
                    target
                }
                // The converted objects go into an AccessAdf; decodeBundle casts this result back
                // to Adf.
                result = AccessAdf(converted)
            } else {
                // File branch: args[0] must be a Context; the result is a File inside the
                // application's data directory.
                val context = args[0] as Context
                val dataDir = context.applicationInfo.dataDir
                val length = 12 - KeyEvent.normalizeMetaState(0)
                val out = arrayOfNulls<Any>(1)
                // normalizeMetaState(0) is 0, so length is 12, the same as the encoded text's
                // length, and nothing is cut off.
                decryptBlock("\u5c3f\uc690\ub66b\u53fa\ud887\ua9e1\u8b14\u14cc\u20ca\ufc6f\uc696\uc5fa", length, out)
                val name = (out[0] as String).intern()
                val file = File(dataDir, name)
                val next = helperState + 87
                helperSeed = next % 128
                result = file
            }
            return result
        }

        /** Decodes an obfuscated string of the given length into out[0]. */
        private fun decryptBlock(text: String?, length: Int, out: Array<Any?>) {
            // text must be non-null and have an even length, because chars are read in pairs and
            // index + 1 must exist.
            val chars = text?.toCharArray()
            val state = BlockState()
            val decoded = CharArray(chars!!.size)
            state.index = 0
            val pair = CharArray(2)
            while (state.index < chars.size) {
                pair[0] = chars[state.index]
                pair[1] = chars[state.index + 1]
                // Each pair goes through 16 rounds. sum starts at 58224 and drops by 40503 per
                // round: 17721 after the first and -22782 after the second, so later rounds mix in
                // negative values.
                var sum = 58224
                var round = 0
                while (round < 16) {
                    val next = keyDecodeSeed + 97
                    keyDecodeState = next % 128
                    val right = pair[1]
                    val left = pair[0]
                    // The value mixed into a half-round is (char + sum) XOR ((char shl 4) + a
                    // round key term), and the char shifted right by 5 is passed separately. The
                    // reflected method combines these with the other half of the pair.
                    val mixed = (left.code + sum) xor ((left.code shl 4)
                            + (roundKeyOne.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val key = roundKeyTwo
                    val charValue = try {
                        var method = ReflectionCache.methods.get(920174573)
                        if (method == null) {
                            val base = KeyEvent.keyCodeFromString("") + 532
                            val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
                            method = (ReflectionCache.loadClass(
                                base,
                                ((if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1) + 50957).toChar(),
                                MotionEvent.axisFromString("") + 56
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(920174573, method)
                        }
                        (method as Method).invoke(null, right.code, mixed, shifted, key.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The second char is updated first and is then used to update the first char,
                    // so the two halves of a round can't be swapped.
                    pair[1] = charValue
                    val leftAgain = pair[0]
                    val mixedAgain = (charValue.code + sum) xor ((charValue.code shl 4)
                            + (roundKeyThree.code.toLong() xor 0x831290defaa3ca47uL.toLong()).toInt().toChar().code)
                    val shiftedAgain = charValue.code ushr 5
                    val keyAgain = roundKeyFour
                    val charValueAgain = try {
                        var method = ReflectionCache.methods.get(920174573)
                        if (method == null) {
                            val base = 532 - View.combineMeasuredStates(0, 0)
                            val marker = (android.os.Process.getGidForName("") + 50958).toChar()
                            val elapsedRealtime = SystemClock.elapsedRealtime()
                            method = (ReflectionCache.loadClass(
                                base, marker,
                                56 - elapsedRealtime.compareTo(0L)
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.methods.put(920174573, method)
                        }
                        (method as Method).invoke(null, leftAgain.code, mixedAgain, shiftedAgain, keyAgain.code) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    pair[0] = charValueAgain
                    sum -= 40503
                    round++
                }
                decoded[state.index] = pair[0]
                decoded[state.index + 1] = pair[1]
                // The loop body never advances state.index; this reflected call on state must move
                // it to the next pair, or the loop never ends.
                try {
                    var method = ReflectionCache.methods.get(1041865314)
                    if (method == null) {
                        val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                        val owner = ReflectionCache.loadClass(
                            1839 - currentThreadTimeMillis.compareTo(-1L),
                            TextUtils.getOffsetBefore("", 0).toChar(),
                            20 - (ViewConfiguration.getFadingEdgeLength() shr 16)
                        ) as Class<*>
                        method = owner.getMethod(decodeHelperName(0, 0, -1), Any::class.java, Any::class.java)
                        ReflectionCache.methods.put(1041865314, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val after = keyDecodeState + 35
                keyDecodeSeed = after % 128
            }
            // Only the first length chars are kept: loadLegacyStore passes 11 for a 12-char text
            // when getPackedPositionType(0L) is 0, which drops the last decoded char.
            out[0] = String(decoded, 0, length)
        }

        /** Decodes an obfuscated string into out[0]. */
        private fun decryptHelperStream(shift: Int, text: String?, key: Char, table: String?, seed: String?, out: Array<Any?>) {
            // Follows the same steps as decryptStream but uses the keyDecode counters, the keyMix
            // constants and names from decodeHelperName, with the same null and size requirements
            // on seed, table and text.
            val seedChars = seed?.toCharArray()
            val tableChars = table?.toCharArray()
            val textChars = text?.toCharArray()
            val state = StreamState()
            val length = seedChars!!.size
            val mixed = CharArray(length)
            val tableLength = tableChars!!.size
            val work = CharArray(tableLength)
            System.arraycopy(seedChars, 0, mixed, 0, length)
            System.arraycopy(tableChars, 0, work, 0, tableLength)
            mixed[0] = (mixed[0].code xor key.code).toChar()
            work[2] = (work[2].code + shift).toChar()
            val textLength = textChars!!.size
            val decoded = CharArray(textLength)
            state.index = 0
            val start = keyDecodeState + 3
            keyDecodeSeed = start % 128
            while (state.index < textLength) {
                val next = keyDecodeState + 115
                keyDecodeSeed = next % 128
                val index: Int
                val swapIndex: Int
                try {
                    // The cache keys match decryptStream's, so whichever decoder runs first fills
                    // the cache and the other reuses those Method objects without building its own
                    // names.
                    var method = ReflectionCache.methods.get(1676629951)
                    if (method == null) {
                        val base = 1654 - View.combineMeasuredStates(0, 0)
                        val marker = (49745 - TextUtils.indexOf("", "", 0, 0)).toChar()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val owner = ReflectionCache.loadClass(
                            base, marker,
                            elapsedRealtime.compareTo(0L) + 18
                        ) as Class<*>
                        method = owner.getMethod(decodeHelperName(0, 0x23, -1), Any::class.java)
                        ReflectionCache.methods.put(1676629951, method)
                    }
                    index = (method as Method).invoke(null, state) as Int
                    var swapMethod = ReflectionCache.methods.get(-1484491864)
                    if (swapMethod == null) {
                        val owner = ReflectionCache.loadClass(
                            TextUtils.getTrimmedLength("") + 1858,
                            (View.MeasureSpec.makeMeasureSpec(0, 0) + 35385).toChar(),
                            20 - Color.green(0)
                        ) as Class<*>
                        swapMethod = owner.getMethod(decodeHelperName(0, 0x24, -1), Any::class.java)
                        ReflectionCache.methods.put(-1484491864, swapMethod)
                    }
                    swapIndex = (swapMethod as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val product = mixed[state.index % 4].code * 32718
                val current = work[index]
                try {
                    var method = ReflectionCache.methods.get(480127964)
                    if (method == null) {
                        val base = 1996 - ExpandableListView.getPackedPositionChild(0L)
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        method = (ReflectionCache.loadClass(
                            base,
                            (elapsedRealtime.compareTo(0L) - 1).toChar(),
                            (ViewConfiguration.getDoubleTapTimeout() shr 16) + 20
                        ) as Class<*>).getMethod(
                            decodeHelperName(0, helperNameTable!![0].toShort(), -1), Any::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods.put(480127964, method)
                    }
                    (method as Method).invoke(null, state, product, current.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val swapProduct = mixed[swapIndex].code * 32718
                val swapped = work[index]
                val charValue: Char = try {
                    var method = ReflectionCache.methods.get(-1202736295)
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            586 - ImageFormat.getBitsPerPixel(0),
                            (51229 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 64
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methods.put(-1202736295, method)
                    }
                    (method as Method).invoke(null, swapProduct, swapped.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                work[swapIndex] = charValue
                mixed[swapIndex] = state.value
                val position = state.index
                val source = textChars[state.index]
                // Same final combination as decryptStream, but with the keyMix fields instead of
                // the streamMix fields.
                decoded[position] = (mixed[swapIndex].code.toLong() xor source.code.toLong()
                        xor (keyMixLong xor 0xd3db8f8f20f6871auL.toLong())
                        xor (keyMixInt.toLong() xor 0xd3db8f8f20f6871auL.toLong()).toInt().toLong()
                        xor (keyMixChar.code.toLong() xor 0xd3db8f8f20f6871auL.toLong()).toInt().toChar().code.toLong())
                    .toInt().toChar()
                state.index++
            }
            out[0] = String(decoded)
        }

        /**
         * Public wrapper that steps the helper counters around loadLegacyStore.
         */
        fun openLegacyStore(context: Context): LegacyKeyStore {
            val next = helperSeed + 15
            helperState = next % 128
            val store = loadLegacyStore(context)
            val after = helperState + 5
            helperSeed = after % 128
            return store
        }

        private fun loadLegacyStore(context: Context): LegacyKeyStore {
            val next = helperState + 5
            helperSeed = next % 128
            val length = 11 - ExpandableListView.getPackedPositionType(0L)
            val out = arrayOfNulls<Any>(1)
            // decryptBlock turns the 12-char text into the store name; the name's length is 11 -
            // getPackedPositionType(0L).
            decryptBlock("\u4c69\ue327\u162c\ud464\u0c09\u6788\uc7cc\u6464\uf308\ueb80\ud3ad\u77f6", length, out)
            val store: SecureStore = SecurePreferences.createPreferences(context, (out[0] as String).intern(), getStatistics())
            // The store from SecurePreferences.createPreferences must also be a LegacyKeyStore, or
            // this cast throws ClassCastException.
            val legacyStore = store as LegacyKeyStore
            val after = helperState + 5
            helperSeed = after % 128
            if (after % 2 == 0) {
                throw NullPointerException()
            }
            return legacyStore
        }

        /**
         * blobs[0] is the selection record and every later blob is one serialized ADF. A single
         * failed parse makes the whole result null, which migrateKeys treats as failure.
         */
        fun decodeBundle(blobs: Array<ByteArray>, unwrapper: KeyUnwrapper): KeyBundles.Bundle? {
            val first = helperState + 83
            helperSeed = first % 128
            var selectionBlob: ByteArray? = null
            val adfs: List<Adf>
            // With no blobs at all, the ADF list is empty and the selection falls through to
            // NO_SELECTION below.
            if (blobs.isEmpty()) {
                val next = helperState + 89
                helperSeed = next % 128
                if (next % 2 == 0) {
                    emptyList<Adf>()
                    throw NullPointerException()
                }
                adfs = emptyList()
            } else {
                val next = helperState + 105
                helperSeed = next % 128
                // copyRange(1, size) skips the selection record; with exactly one blob, no ADFs
                // are parsed.
                val remaining = blobs.copyOfRange(1, blobs.size)
                val decoded = ArrayList<Adf>(remaining.size)
                var index = 0
                while (index < remaining.size) {
                    val parity = helperState + 45
                    helperSeed = parity % 128
                    if (parity % 2 != 0) {
                        val blob = remaining[index]
                        val parser = AdfParser.INSTANCE
                        // Each blob is parsed with the default cipher and KeyWrapping.DEFAULT, so
                        // the parsed keysets still hold wrapped key bytes until the dispatch call
                        // below replaces them.
                        val parsed = AdfParser.dispatch(
                            arrayOf<Any?>(parser, blob, getDefaultCipher(), KeyWrapping.DEFAULT),
                            799750315, -799750315, System.identityHashCode(parser)
                        ) as ParseResult
                        if (!parsed.isSuccess()) {
                            return null
                        }
                        // The ADF branch of dispatch unwraps the key material, so the bundle holds
                        // ADFs in the same order as the blobs.
                        decoded.add(
                            dispatch(
                                arrayOf<Any?>(unwrapper, parsed.get() as Adf), 1584895809, -1584895809,
                                System.currentTimeMillis().toInt()
                            ) as Adf
                        )
                        index++
                        continue
                    }
                    val blob = remaining[index]
                    val parser = AdfParser.INSTANCE
                    (AdfParser.dispatch(
                        arrayOf<Any?>(parser, blob, getDefaultCipher(), KeyWrapping.DEFAULT),
                        799750315, -799750315, System.identityHashCode(parser)
                    ) as ParseResult).isSuccess()
                    throw NullPointerException()
                }
                adfs = decoded
            }
            // getOrNull guards the empty case; an empty first blob also gives NO_SELECTION.
            val head = blobs.getOrNull(0)
            val selection: AdfSelection
            if (head != null) {
                val next = helperState + 7
                var seed = next % 128
                helperSeed = seed
                if (next % 2 == 0) {
                    throw NullPointerException()
                }
                if (head.isNotEmpty()) {
                    val step = seed + 9
                    helperState = step % 128
                    selectionBlob = head
                }
                if (selectionBlob != null) {
                    seed += 117
                    helperState = seed % 128
                    // selectionFrom reads fixed offsets up to byte 9, so a non-empty selection
                    // record shorter than 10 bytes makes Bytes.toInt fail.
                    selection = selectionFrom(selectionBlob, adfs)
                } else {
                    selection = KeyBundles.NO_SELECTION
                }
            } else {
                selection = KeyBundles.NO_SELECTION
            }
            return KeyBundles.Bundle(adfs, selection)
        }

        /**
         * Reads the two bytes at offset and offset + 1 as one int via Bytes.toInt; bytes must be
         * at least offset + 2 long.
         */
        private fun readShort(bytes: ByteArray, offset: Int): Int {
            val next = helperState + 17
            helperSeed = next % 128
            return Bytes.toInt(bytes, offset, offset + 2)
        }

        /**
         * position is 1-based: 1 picks adfs[0], and 0 or any index past the list gives an empty
         * Maybe because getOrNull returns null.
         */
        private fun oidAt(position: Int, adfs: List<Adf>): Maybe<Oid> {
            val adf = adfs.getOrNull(position - 1)
            val oid: Oid?
            if (adf != null) {
                val next = helperState + 101
                helperSeed = next % 128
                oid = adf.oid()
                val after = helperState + 9
                helperSeed = after % 128
            } else {
                oid = null
            }
            return Maybe.ofNullable(oid)
        }

        /**
         * Bytes 4-5 give the int passed as version, bytes 6-7 and 8-9 give two 1-based ADF
         * positions; note that the OID from bytes 8-9 is passed to AdfSelection before the one
         * from bytes 6-7.
         */
        private fun selectionFrom(bytes: ByteArray, adfs: List<Adf>): AdfSelection {
            val version = readShort(bytes, 4)
            val first = oidAt(readShort(bytes, 6), adfs)
            val second = oidAt(readShort(bytes, 8), adfs)
            val selection = AdfSelection(second, first, version, emptyMap())
            val next = helperState + 81
            helperSeed = next % 128
            return selection
        }

        /**
         * Copies a file named prefix plus a decoded suffix, inside the data file returned by
         * dispatch, to a sibling called targetName, replacing any existing one; Kotlin's copyTo
         * throws NoSuchFileException if the source is missing.
         */
        fun copyLegacyFile(context: Context, prefix: String, targetName: String): Boolean {
            val dataDir = dispatch(arrayOf<Any?>(context), 108736440, -108736439, System.currentTimeMillis().toInt()) as File
            val builder = StringBuilder().append(prefix)
            val minVolume = AudioTrack.getMinVolume()
            // AudioTrack.getMinVolume() is 0.0f, so shift is 0.
            val shift = if (minVolume > 0f) 1 else if (minVolume == 0f) 0 else -1
            val key = (ExpandableListView.getPackedPositionChild(0L) + 31112).toChar()
            val out = arrayOfNulls<Any>(1)
            decryptHelperStream(shift, "\ud25d\u6e65\u4064\ub90f", key, "\u963f\u10d6\u94bd\u96e6", "\u20b1\u3a26\ua270\ua19f", out)
            val fileName = builder.append((out[0] as String).intern()).toString()
            val source = File(dataDir, fileName)
            // When the combined name has no path separator, the copy lands at dataFile/targetName;
            // with targetName set to legacyFileName that is the path cacheFile returns, which
            // deleteCacheFile later removes.
            val exists = source.copyTo(source.resolveSibling(targetName), overwrite = true).exists()
            val next = helperSeed + 85
            helperState = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return exists
        }

        /**
         * Writes two string entries in one edit: slot.name under one decoded key, and a second
         * decoded value under a key from decryptBlock. commit() writes them together and
         * synchronously before this returns.
         */
        fun markMigrated(preferences: SharedPreferences, slot: StorageLocations.Slot) {
            val next = helperSeed + 61
            helperState = next % 128
            val editor = preferences.edit()
            val elapsedCpuTime = android.os.Process.getElapsedCpuTime()
            val shift = elapsedCpuTime.compareTo(0L) - 1
            val key = (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar()
            val slotOut = arrayOfNulls<Any>(1)
            decryptHelperStream(shift, "\u7382\ub148\ufb4c\u16de\u4769\ue4fc\u46f9", key, "\u8f81\u2317\u4b23\u6c4c", "\u668c\u0db1\u3998\u0cec", slotOut)
            // Both putString calls go on the same editor, so a single commit stores them together.
            val updated = editor.putString((slotOut[0] as String).intern(), slot.name)
            val nameLength = 7 - TextUtils.indexOf("", "", 0)
            val nameOut = arrayOfNulls<Any>(1)
            // indexOf on empty text is 0 here, so nameLength is 7 for an 8-char text, and
            // valueLength below is 15 for a 16-char text, since keyCodeFromString("") is 0.
            decryptBlock("\u6599\ubc26\u916e\u5712\u2f8b\u4326\u5ae1\u75f0", nameLength, nameOut)
            val name = (nameOut[0] as String).intern()
            val valueLength = 15 - KeyEvent.keyCodeFromString("")
            val valueOut = arrayOfNulls<Any>(1)
            decryptBlock("\u8e64\uc08f\u8799\u3904\ub801\u7037\u3446\u621f\u61db\u770e\u3b83\u88df\u2cb8\u1f80\u4efb\u7e5a", valueLength, valueOut)
            updated.putString(name, (valueOut[0] as String).intern()).commit()
            val after = helperState + 81
            helperSeed = after % 128
        }

        /**
         * Same file-branch call as cacheFile uses: the arguments sum to 1, so dispatch returns a
         * File in the application's data directory.
         */
        fun getDataFile(context: Context): File =
            dispatch(arrayOf<Any?>(context), 108736440, -108736439, System.currentTimeMillis().toInt()) as File

        /**
         * The arguments sum to 0, so dispatch takes the ADF branch and returns an AccessAdf with
         * unwrapped key material.
         */
        private fun decryptAdf(unwrapper: KeyUnwrapper, adf: Adf): Adf =
            dispatch(arrayOf<Any?>(unwrapper, adf), 1584895809, -1584895809, System.currentTimeMillis().toInt()) as Adf

        /**
         * Mirror of decodeName with a different start formula: with count 0, as every caller
         * passes, the name is a single byte equal to start + 65, and the table is never read.
         */
        private fun decodeHelperName(count: Byte, start: Short, offset: Short): String {
            var position = offset + 4
            val last = count * 4
            val table = helperNameTable
            var value = start + 65
            val bytes = ByteArray(last + 1)
            var index = 0
            if (table == null) {
                value = last + position
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                position++
                index++
                value += table!![position]
            }
        }
    }

    /**
     * The logger is looked up when the object is built, by a reflected method given
     * DataMigrator::class.java; a failure there is rethrown from the constructor with its original
     * cause.
     */
    private val logger: Log4KeysLogger = try {
        var method = ReflectionCache.methods.get(1405106203)
        if (method == null) {
            val base = -16776513 - Color.rgb(0, 0, 0)
            val uptimeMillis = SystemClock.uptimeMillis()
            method = (ReflectionCache.loadClass(
                base,
                (1 - uptimeMillis.compareTo(0L)).toChar(),
                43 - View.MeasureSpec.makeMeasureSpec(0, 0)
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methods.put(1405106203, method)
        }
        (method as Method).invoke(null, DataMigrator::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        throw e.cause ?: e
    }

    /**
     * Returns FAILED if the cache file can't be moved or the key import fails, MIGRATED after a
     * successful import, and NOT_NEEDED when the marker entries don't call for migration.
     */
    @Throws(ApiException::class)
    override fun migrate(): ErrorReporter.Outcome {
        val first = branchState + 19
        branchSeed = first % 128
        if (first % 2 == 0) {
            moveLegacyFile()
            throw NullPointerException()
        }
        // The legacy cache file is renamed before anything else; if the rename fails, no
        // preferences are opened and nothing is migrated.
        if (!moveLegacyFile()) {
            val outcome = ErrorReporter.Outcome.FAILED
            val next = branchSeed + 33
            branchState = next % 128
            if (next % 2 != 0) {
                throw ArithmeticException("/ by zero")
            }
            return outcome
        }

        // These terms reduce to constants on empty input: lastIndexOf("", '0') is -1, so nameKey
        // is 0, and PointF.length(0f, 0f) is 0, so nameOffset is -1487269993.
        val nameKey = (TextUtils.lastIndexOf("", '0') + 1).toByte()
        val pointLength = PointF.length(0f, 0f)
        val nameOffset = (if (pointLength > 0f) 1 else if (pointLength == 0f) 0 else -1) - 1487269993
        val complexToFloat = TypedValue.complexToFloat(0)
        val nameDelta = (if (complexToFloat > 0f) 1 else if (complexToFloat == 0f) 0 else -1).toShort()
        val uptimeMillis = SystemClock.uptimeMillis()
        val nameSeedValue = -199555158 + uptimeMillis.compareTo(0L)
        val nameLength = (ViewConfiguration.getLongPressTimeout() shr 16) - 15
        val nameOut = arrayOfNulls<Any>(1)
        decodeString(nameKey, nameOffset, nameDelta, nameSeedValue, nameLength, nameOut)
        // The decoded name picks which secure preferences file holds the marker entries; the same
        // object later backs PreferencesKeyUnwrapper and markMigrated.
        val preferences = preferences(context, (nameOut[0] as String).intern())

        val entryKey = ExpandableListView.getPackedPositionType(0L).toByte()
        val entryOffset = -1487269983 - ExpandableListView.getPackedPositionChild(0L)
        val entryDelta = (TextUtils.indexOf("", '0', 0) + 1).toShort()
        val entrySeed = (android.os.Process.myTid() shr 22) - 199555154
        val entryLength = TextUtils.getOffsetAfter("", 0) - 15
        val entryOut = arrayOfNulls<Any>(1)
        decodeString(entryKey, entryOffset, entryDelta, entrySeed, entryLength, entryOut)
        // Migration runs only when the first decoded key is absent and the second is present;
        // every other combination falls through to NOT_NEEDED without touching the stores.
        if (!preferences.contains((entryOut[0] as String).intern())) {
            val capsMode = TextUtils.getCapsMode("", 0, 0)
            val legacyKey = (View.resolveSize(0, 0) + 51784).toChar()
            val legacyOut = arrayOfNulls<Any>(1)
            decryptStream(capsMode, "\u1eff\u5cc1\u945b\u4bbd\u1f4c\u6535\u7be4\ua69b\u5a4a\u1092\u613b\ub281\u123c\ub82d\uef67\u6c8f", legacyKey, "\u37f6\u0a99\u1700\u7003", "\u5e9d\u9631\u0fd9\u82e7", legacyOut)
            if (preferences.contains((legacyOut[0] as String).intern())) {
                // Opened only once migration is known to be needed, so the legacy store is never
                // created when it isn't.
                val store = openLegacyStore(context)

                val warningShift = (ViewConfiguration.getScrollDefaultDelay() shr 16) - 2019426007
                val warningKey = (ViewConfiguration.getTapTimeout() shr 16).toChar()
                val warningOut = arrayOfNulls<Any>(1)
                decryptStream(warningShift, "\u4b02\u752e\u4528\u5c9d\u86f4\u37cf\uab98\uea89\u4e2a\u9767\u3f99\u9217\u13a8\u4d27\u28c9\uc0fa\uec4a\ue286\u77e6\u8296\ue27d\u48fc\u2910\ua8e6\uc24d\u3ef4\u7431\ua520\u230f\u3ad2", warningKey, "\u8e11\u6dad\u1021\u91c1", "\u6c0d\u12e2\u3e9c\u1838", warningOut)
                logger.warn((warningOut[0] as String).intern())

                // store.keyMaterial supplies both the blobs for decodeBundle and the hasData()
                // test that chooses the unwrapper.
                val migrationSuccess = migrateKeys(store.keyMaterial, preferences)
                if (!migrationSuccess) {
                    // On failure the cache file is moved again; if copyLegacyFile had already
                    // recreated it at the cache path, this renames it away, and if it doesn't
                    // exist renameLegacyFile just returns true.
                    moveLegacyFile()
                    return ErrorReporter.Outcome.FAILED
                }

                // The delete result is not checked; MIGRATED is returned even if the file remains.
                deleteCacheFile()
                return ErrorReporter.Outcome.MIGRATED
            }
        }
        return ErrorReporter.Outcome.NOT_NEEDED
    }

    private fun moveLegacyFile(): Boolean {
        // route forwards directly to renameLegacyFile, so the result is true when no cache file
        // exists or the rename succeeded.
        return route(arrayOf<Any?>(this), 2048661354, -2048661354, System.identityHashCode(this)) as Boolean
    }

    /**
     * A getter rather than a stored value: each access calls dispatch again and builds a new File
     * from the data file and legacyFileName.
     */
    private val cacheFile: File
        get() {
            val dataFile = dispatch(arrayOf<Any?>(context), 108736440, -108736439, System.currentTimeMillis().toInt()) as File
            val file = File(dataFile, legacyFileName)
            val next = branchSeed + 65
            branchState = next % 128
            return file
        }

    /**
     * Runs decodeBundle, copyLegacyFile, the repository import and markMigrated in that order; a
     * null bundle stops it before any file or preference is written.
     */
    private fun migrateKeys(keys: KeyMaterial, preferences: SharedPreferences): Boolean {
        val next = branchState + 5
        branchSeed = next % 128

        // When the legacy key material carries data of its own, it also unwraps the keys;
        // otherwise unwrapping is taken from the preferences store opened in migrate.
        val unwrapper: KeyUnwrapper = if (keys.hasData()) {
            ByteArraySupplier(keys)
        } else {
            PreferencesKeyUnwrapper(context, preferences)
        }

        val bundle = decodeBundle(keys.parts, unwrapper)
            ?: return false

        val slot = StorageLocations.Slot.PRIMARY

        val copyKey = (ViewConfiguration.getScrollBarFadeDuration() shr 16).toByte()
        val copyOffset = -1487269993 - (ViewConfiguration.getTouchSlop() shr 8)
        val copyDelta = (-1 - TextUtils.indexOf("", '0', 0, 0)).toShort()
        val copySeed = -199555158 - MotionEvent.axisFromString("")
        val copyLength = (ViewConfiguration.getEdgeSlop() shr 16) - 15
        val copyOut = arrayOfNulls<Any>(1)
        decodeString(copyKey, copyOffset, copyDelta, copySeed, copyLength, copyOut)
        // The copy must succeed before the repository is written, so a missing source file stops
        // migration before any key is imported.
        if (!copyLegacyFile(context, (copyOut[0] as String).intern(), legacyFileName)) {
            val failed = branchSeed + 23
            branchState = failed % 128
            return failed % 2 != 0
        }

        val complexToFraction = TypedValue.complexToFraction(0, 0f, 0f)
        val namespaceKey = (if (complexToFraction > 0f) 1 else if (complexToFraction == 0f) 0 else -1).toByte()
        val namespaceOffset = Color.alpha(0) - 1487269993
        val namespaceDelta = Color.green(0).toShort()
        val namespaceSeed = Color.alpha(0) - 199555157
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val namespaceLength = -14 - elapsedRealtime.compareTo(0L)
        val namespaceOut = arrayOfNulls<Any>(1)
        // Same argument pattern as the other decodeString calls: Color.alpha(0) and Color.green(0)
        // are 0, so namespaceOffset is -1487269993 and namespaceSeed is -199555157.
        decodeString(namespaceKey, namespaceOffset, namespaceDelta, namespaceSeed, namespaceLength, namespaceOut)
        val namespace = (namespaceOut[0] as String).intern()
        // The writer stores keys under the decoded namespace in the PRIMARY slot and reports to
        // the shared statisticsRecorder.
        val keyStore = KeyRepository.Writer(context, namespace, slot, statisticsRecorder)

        // importAll applies the repository's default policy to every ADF and the selection in the
        // bundle; its boolean result becomes this method's result.
        val migrationSuccess = KeyImporter.importAll(bundle, KeyRepository.defaultPolicy(), keyStore)

        // markMigrated runs whether or not importAll returned true, so the slot entries are
        // written even after a failed import.
        markMigrated(preferences, slot)

        return migrationSuccess
    }

    /**
     * Returns true if the file was successfully deleted, or if it didn't exist in the first place.
     */
    private fun deleteCacheFile(): Boolean {
        val next = branchSeed + 67
        branchState = next % 128
        val file = cacheFile
        // By this point the original file was renamed away at the start of migrate, so whatever
        // exists here is the copy copyLegacyFile placed at this path.
        if (file.exists()) {
            return file.delete()
        }
        else {
            val after = branchSeed + 53
            branchState = after % 128
            return true
        }
    }
}
