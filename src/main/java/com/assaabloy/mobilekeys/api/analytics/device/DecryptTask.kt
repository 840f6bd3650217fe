/*
 * DecryptTask wraps a callback as a suspend function that passes it to owner.execute when invoked.
 * Its companion turns an IntArray of packed 16-bit chars into a String through a Feistel-style
 * block loop, writing the result into slot 0 of a caller-supplied array. Key words come from
 * keyData, each mapped through a static method that is looked up reflectively and cached in
 * ReflectionCache.methodCache under a fixed id. The names for those lookups come from
 * decodeString, which walks decodeTable. The phaseA and phaseB counters persist between calls and
 * decide how many rounds a call runs.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.security.cipher.BlockCipher
import java.lang.reflect.Method

/**
 * Instances are suspend lambdas, so they can be handed to anything that takes a suspend () ->
 * Unit.
 */
internal class DecryptTask(
    private val owner: SessionHandler,
    private val callback: () -> Unit
) : suspend () -> Unit {

    /**
     * Returns nothing itself; when and where callback runs is left to owner.execute.
     */
    override suspend fun invoke() {
        owner.execute(callback)
    }

    companion object {
        /**
         * Byte deltas that decodeString adds up to build method names; when null, decodeString
         * offsets only its first byte.
         */
        private var decodeTable: ByteArray? = byteArrayOf()
        /**
         * Only the low four bits are used, to derive the decodeString arguments for the
         * key-mapping lookup.
         */
        private var decodeSeed = 226
        /**
         * phaseA and phaseB are counters kept in 0..127 that decrypt rewrites as it runs.
         */
        private var phaseA = 0
        private var phaseB = 1
        /**
         * Must hold at least 18 words, because each block reads k[16] and k[17] after the rounds.
         */
        private var keyData: IntArray? = intArrayOf()

        // Decrypts a block-ciphered string; the cipher primitives are looked up reflectively and cached.
        private fun decrypt(`in`: IntArray, n: Int, a: Array<Any?>) {
            // Carries the left and right halves plus the block index, and is passed as every
            // argument to the reflected round and step methods.
            val blockCipher = BlockCipher()
            val x = CharArray(4)
            // Each input int yields two chars, so out has twice the input length; only the first n
            // chars are kept at the end.
            val out = CharArray(`in`.size * 2)

            // This first mapping pass is used only for its length, which sizes k; if keyData is
            // null, the !! below throws NullPointerException.
            var mappedKeys = keyData
            if (mappedKeys != null) {
                val length = mappedKeys.size
                val mapped = IntArray(length)
                for (i in 0 until length) {
                    val value = mappedKeys[i]
                    mapped[i] = try {
                        // On a cache miss the class is loaded, a static method taking an Int is
                        // found, and it is stored so later lookups skip reflection.
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val cls = ReflectionCache.loadClass(
                                Color.red(0) + 1673,
                                (1259 - Color.blue(0)).toChar(),
                                20 - TextUtils.getOffsetAfter("", 0)
                            ) as Class<*>
                            // b is decodeSeed's low four bits, b1 is three less, and the third
                            // argument is b1 + 1, each wrapped to a byte.
                            val b = (decodeSeed and 0xf).toByte()
                            val b1 = (b - 3).toByte()
                            method = cls.getMethod(
                                decodeString(b.toInt(), b1.toInt(), (b1 + 1).toByte().toInt()),
                                Int::class.java
                            )
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        // Reflection wraps the callee's exception; rethrowing its cause surfaces
                        // the original one.
                        throw e.cause ?: e
                    }
                }
                mappedKeys = mapped
            }
            val k = IntArray(mappedKeys!!.size)

            // The second pass repeats the mapping, and its result is what fills k.
            var source = keyData
            if (source != null) {
                val length = source.size
                val mapped = IntArray(length)
                var i = 0
                while (i < length) {
                    val value = source[i]
                    mapped[i] = try {
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val classId = 1673 - (ViewConfiguration.getScrollBarFadeDuration() shr 16)
                            val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                            val cls = ReflectionCache.loadClass(
                                classId,
                                (1258 - (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1)).toChar(),
                                (Process.myPid() shr 22) + 20
                            ) as Class<*>
                            val b = (decodeSeed and 0xf).toByte()
                            val b1 = (b - 3).toByte()
                            method = cls.getMethod(
                                decodeString(b.toInt(), b1.toInt(), (b1 + 1).toByte().toInt()),
                                Int::class.java
                            )
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, value) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    i++
                    val counter = phaseA + 19
                    // phaseA is not written in this loop, so after a non-empty keyData phaseB
                    // equals (phaseA + 19) % 128.
                    phaseB = counter % 128
                }
                source = mapped
            }
            // Both arrays come from keyData, so source always has at least k.size entries.
            System.arraycopy(source!!, 0, k, 0, k.size)

            blockCipher.index = 0
            val counter = phaseB + 19
            // This new phaseA is not read in the round loop below, which reads phaseB and only
            // writes phaseA.
            phaseA = counter % 128
            // The reflected step method advances blockCipher.index.
            while (blockCipher.index < `in`.size) {
                // Each int packs two 16-bit chars; for example 0x00410042 gives x[0] = 0x41 and
                // x[1] = 0x42, so two ints form a 64-bit block and index + 1 must stay in range.
                x[0] = (`in`[blockCipher.index] shr 16).toChar()
                x[1] = `in`[blockCipher.index].toChar()
                x[2] = (`in`[blockCipher.index + 1] shr 16).toChar()
                x[3] = `in`[blockCipher.index + 1].toChar()
                blockCipher.left = (x[0].code shl 16) + x[1].code
                blockCipher.right = (x[2].code shl 16) + x[3].code
                // Called before the rounds and again after them on every block.
                BlockCipher.reverseKey(k)
                var r = 0
                while (r < 16) {
                    // phaseB does not change inside this loop, so every round of a call takes the
                    // same branch.
                    val roundCounter = phaseB + 93
                    phaseA = roundCounter % 128
                    // With an odd counter only rounds r = 0 and r = 12 run; for example, phaseB =
                    // 0 gives 93, which is odd. An even counter runs all sixteen rounds, r = 0 to
                    // 15.
                    if (roundCounter % 2 != 0) {
                        blockCipher.left = blockCipher.left xor k[r]
                        val t = BlockCipher.feistel(blockCipher.left)
                        // The round output comes from a reflected method given t and the cipher
                        // state, cached under its own id.
                        val result = try {
                            var method = ReflectionCache.methodCache.get(-574226075)
                            if (method == null) {
                                val maxVolume = AudioTrack.getMaxVolume()
                                val scrollFriction = ViewConfiguration.getScrollFriction()
                                val cls = ReflectionCache.loadClass(
                                    (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 976,
                                    (1 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                                    Color.green(0) + 17
                                ) as Class<*>
                                val b = 0.toByte()
                                val b1 = (b - 1).toByte()
                                method = cls.getMethod(
                                    decodeString(b.toInt(), b1.toInt(), (b1 + 1).toByte().toInt()),
                                    Any::class.java, Int::class.java, Any::class.java, Any::class.java
                                )
                                ReflectionCache.methodCache.put(-574226075, method)
                            }
                            (method as Method).invoke(null, blockCipher, t, blockCipher, blockCipher) as Int
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        // Feistel swap: the old right half becomes left, and the round output
                        // becomes the new right.
                        blockCipher.left = blockCipher.right
                        blockCipher.right = result
                        r += 12
                        continue
                    }
                    blockCipher.left = blockCipher.left xor k[r]
                    val t = BlockCipher.feistel(blockCipher.left)
                    val result = try {
                        var method = ReflectionCache.methodCache.get(-574226075)
                        if (method == null) {
                            val elapsedCpuTime = Process.getElapsedCpuTime()
                            val classId = (if (elapsedCpuTime < 0L) -1 else if (elapsedCpuTime == 0L) 0 else 1) + 976
                            val classKey = Color.green(0).toChar()
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val cls = ReflectionCache.loadClass(
                                classId,
                                classKey,
                                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) + 16
                            ) as Class<*>
                            val b = 0.toByte()
                            val b1 = (b - 1).toByte()
                            method = cls.getMethod(
                                decodeString(b.toInt(), b1.toInt(), (b1 + 1).toByte().toInt()),
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache.put(-574226075, method)
                        }
                        (method as Method).invoke(null, blockCipher, t, blockCipher, blockCipher) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    blockCipher.left = blockCipher.right
                    blockCipher.right = result
                    r++
                }
                // Undoes the swap from the last round, then mixes in the two final key words.
                val temp = blockCipher.left
                blockCipher.left = blockCipher.right
                blockCipher.right = temp
                blockCipher.right = blockCipher.right xor k[16]
                blockCipher.left = blockCipher.left xor k[17]
                // ushr keeps sign bits out of the high char when a half is negative.
                x[0] = (blockCipher.left ushr 16).toChar()
                x[1] = blockCipher.left.toChar()
                x[2] = (blockCipher.right ushr 16).toChar()
                x[3] = blockCipher.right.toChar()
                BlockCipher.reverseKey(k)
                // index counts ints, so block position index writes chars index*2 to index*2 + 3
                // of out.
                out[blockCipher.index * 2] = x[0]
                out[blockCipher.index * 2 + 1] = x[1]
                out[blockCipher.index * 2 + 2] = x[2]
                out[blockCipher.index * 2 + 3] = x[3]
                try {
                    // Looked up and cached like the round method, then called with the cipher
                    // state as both arguments.
                    var method = ReflectionCache.methodCache.get(-873561387)
                    if (method == null) {
                        val packedPosition = ExpandableListView.getPackedPositionForChild(0, 0)
                        val cls = ReflectionCache.loadClass(
                            (if (packedPosition < 0L) -1 else if (packedPosition == 0L) 0 else 1) + 2018,
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 49682).toChar(),
                            18 - KeyEvent.getModifierMetaStateMask().toByte()
                        ) as Class<*>
                        val b = 1.toByte()
                        val b1 = (-b).toByte()
                        method = cls.getMethod(
                            decodeString(b.toInt(), b1.toInt(), (b1 + 1).toByte().toInt()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(-873561387, method)
                    }
                    (method as Method).invoke(null, blockCipher, blockCipher)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // n must not exceed out.size, or the String constructor throws.
            a[0] = String(out, 0, n)
        }

        /**
         * Returns s2 * 2 + 1 chars. The first byte is 115 - s, and each later byte adds
         * decodeTable[index] to the one before, with index starting at s1 + 5; for example, s2 = 2
         * yields five chars. Byte sums wrap to 8 bits.
         */
        private fun decodeString(s: Int, s1: Int, s2: Int): String {
            val n = s2 * 2 + 1
            var value = 115 - s
            var index = s1 + 4
            val table = decodeTable
            val bytes = ByteArray(n)
            // With a null table the first byte becomes 115 - s + s1 + 4; only a one-char result
            // then returns, since reading the next byte dereferences the table.
            if (table == null) {
                value += index
            }
            var i = 0
            while (true) {
                index++
                bytes[i] = value.toByte()
                if (++i == n) {
                    // Each byte becomes the low half of a char, high half zero.
                    return String(CharArray(n) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Kotlin adds the Byte to value as an Int; the wrap happens when the sum is stored
                // back into a byte.
                value = table!![index] + value
            }
        }
    }
}
