/*
 * Supplies the device model name through a no-argument function returning a String: Build.MODEL
 * when present, otherwise a string decoded from the stored key and name arrays. Decoding is a
 * 16-round Feistel block decryption over pairs of 32-bit halves, with key mapping, the per-round
 * step and block advance done by methods found through reflection and kept in ReflectionCache
 * under fixed integer ids. The init block fills nameData and keys before invoke can run, because
 * decrypt and decodeName both read them.
 */
package com.assaabloy.mobilekeys.api.analytics.device

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Build
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.shared.cipher.BlockCipher
import java.lang.reflect.Method

/**
 * Implementing () -> String lets callers get the model by calling DeviceModel() directly.
 */
internal object DeviceModel : () -> String {
    /**
     * Byte deltas summed by decodeName to build reflected method names.
     */
    private var nameData: ByteArray? = null
    /**
     * Raw key schedule, mapped element by element in decrypt before use as round keys.
     */
    private var keys: IntArray? = null

    init {
        initNameData()
        initKeys()
    }

    override fun invoke(): String {
        return Build.MODEL
            ?: getDeviceModel()
    }

    // Fallback name decoded from the cipher data when Build.MODEL is unavailable.
    private fun getDeviceModel(): String {
        val out = arrayOfNulls<Any>(1)
        // Color.red(0) is 0, so the decoded text is cut to 7 chars.
        decrypt(intArrayOf(), 7 - Color.red(0), out)
        // Interning returns the canonical pooled instance of the decoded text.
        return (out[0] as String).intern()
    }

    /**
     * Decrypts data two ints per block into chars and writes the first length chars as a String
     * into out[0].
     */
    private fun decrypt(data: IntArray, length: Int, out: Array<Any?>) {
        val cipher = BlockCipher()
        val block = CharArray(4)
        val result = CharArray(data.size * 2)
        var schedule = keys
        if (schedule != null) {
            val decoded = IntArray(schedule.size)
            for (position in 0 until schedule.size) {
                val key = schedule[position]
                val value = try {
                    // The method is resolved once, then reused from the cache under this id.
                    var method = ReflectionCache.methodCache[3630833]
                    if (method == null) {
                        val type = ReflectionCache.resolveClass(
                            (Process.myPid() shr 22) + 1673,
                            (-16775957 - Color.rgb(0, 0, 0)).toChar(),
                            View.MeasureSpec.getMode(0) + 20
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 2), Int::class.java)
                        ReflectionCache.methodCache[3630833] = method
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    // Reflection wraps failures in InvocationTargetException, so the cause is
                    // rethrown to surface the real error.
                    throw e.cause ?: e
                }
                decoded[position] = value
            }
            schedule = decoded
        }
        // The mapped schedule gives only the round key count; when keys is null the mapping is
        // skipped and this !! throws NullPointerException.
        val size = schedule!!.size
        val roundKeys = IntArray(size)
        var source = keys
        if (source != null) {
            val decoded = IntArray(source.size)
            for (position in 0 until source.size) {
                val key = source[position]
                val value = try {
                    // Same cache id and lookup as above, so this loop reuses the method the first
                    // loop resolved.
                    var method = ReflectionCache.methodCache[3630833]
                    if (method == null) {
                        val classId = 1673 - Drawable.resolveOpacity(0, 0)
                        val scrollFriction = ViewConfiguration.getScrollFriction()
                        val minVolume = AudioTrack.getMinVolume()
                        val type = ReflectionCache.resolveClass(
                            classId,
                            (1260 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1) + 20
                        ) as Class<*>
                        method = type.getMethod(decodeName(0, 0, 2), Int::class.java)
                        ReflectionCache.methodCache[3630833] = method
                    }
                    (method as Method).invoke(null, key) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                decoded[position] = value
            }
            source = decoded
        }
        // Round keys are the mapped keys, copied so that reversal below leaves keys untouched.
        System.arraycopy(source, 0, roundKeys, 0, size)
        cipher.index = 0
        while (cipher.index < data.size) {
            // Each int is split into high and low 16-bit chars, so one block is data[index] and
            // data[index + 1] as four chars.
            block[0] = (data[cipher.index] shr 16).toChar()
            block[1] = data[cipher.index].toChar()
            block[2] = (data[cipher.index + 1] shr 16).toChar()
            block[3] = data[cipher.index + 1].toChar()
            // The chars are rejoined into two 32-bit halves, left and right.
            cipher.left = (block[0].code shl 16) + block[1].code
            cipher.right = (block[2].code shl 16) + block[3].code
            // Reversing the round key order runs the schedule backwards for decryption; the
            // reversal after the block restores the order for the next block.
            BlockCipher.reverseKeys(roundKeys)
            // Each round XORs left with its round key, passes it through feistel, and takes the
            // reflected call's result as the new right half while the old right becomes left.
            for (round in 0 until 16) {
                cipher.left = cipher.left xor roundKeys[round]
                val mixed = BlockCipher.feistel(cipher.left)
                val next = try {
                    var method = ReflectionCache.methodCache[-574226075]
                    if (method == null) {
                        val classId = (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) + 977
                        val threadTime = SystemClock.currentThreadTimeMillis()
                        val type = ReflectionCache.resolveClass(
                            classId,
                            (1 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)).toChar(),
                            TextUtils.indexOf("", '0', 0, 0) + 18
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(0, 0, 0),
                            Any::class.java,
                            Int::class.java,
                            Any::class.java,
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-574226075] = method
                    }
                    (method as Method).invoke(null, cipher, mixed, cipher, cipher) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                cipher.left = cipher.right
                cipher.right = next
            }
            // This swap undoes the last round's swap, then keys 16 and 17 are XORed in, so at
            // least 18 round keys are needed.
            val left = cipher.left
            cipher.left = cipher.right
            cipher.right = left
            cipher.right = cipher.right xor roundKeys[16]
            cipher.left = cipher.left xor roundKeys[17]
            block[0] = (cipher.left ushr 16).toChar()
            block[1] = cipher.left.toChar()
            block[2] = (cipher.right ushr 16).toChar()
            block[3] = cipher.right.toChar()
            BlockCipher.reverseKeys(roundKeys)
            // Four output chars go at index * 2, so output slots match input positions two chars
            // per int.
            result[cipher.index * 2] = block[0]
            result[cipher.index * 2 + 1] = block[1]
            result[cipher.index * 2 + 2] = block[2]
            result[cipher.index * 2 + 3] = block[3]
            // Advances the cipher to the next block.
            try {
                var method = ReflectionCache.methodCache[-873561387]
                if (method == null) {
                    val type = ReflectionCache.resolveClass(
                        (ViewConfiguration.getScrollBarSize() shr 8) + 2017,
                        (MotionEvent.axisFromString("") + 49683).toChar(),
                        19 - KeyEvent.getDeadChar(0, 0)
                    ) as Class<*>
                    method = type.getMethod(decodeName(0, 0, 1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-873561387] = method
                }
                (method as Method).invoke(null, cipher, cipher)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Only the first length chars are kept; a length larger than result throws
        // IndexOutOfBoundsException.
        out[0] = String(result, 0, length)
    }

    /**
     * Builds a name from bytes where each byte is the previous one plus the next nameData value,
     * starting from 115 - shift.
     */
    private fun decodeName(index: Int, offset: Byte, shift: Short): String {
        var value = 115 - shift
        val source = nameData
        var position = 4 - offset * 4
        val scaled = index * 3
        // With index 0 the array holds one byte and last is 0, so the loop writes one byte and
        // returns before reading nameData.
        val bytes = ByteArray(1 - scaled)
        val last = 0 - scaled
        var count: Int
        if (source == null) {
            // When nameData is null the start value comes from position and last rather than
            // shift.
            value = position + last
            count = 0
            position++
        } else {
            count = 0
        }
        while (true) {
            bytes[count] = value.toByte()
            val nextCount = count + 1
            if (count == last) {
                // Each byte becomes one char with a zero high byte.
                return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
            }
            // Reaching this step with nameData null throws NullPointerException.
            value += source!![position]
            count = nextCount
            position++
        }
    }

    /**
     * Called from init, so keys is a non-null empty array before any decrypt call.
     */
    private fun initKeys() {
        keys = intArrayOf()
    }

    /**
     * Called from init before initKeys, so nameData is set before decodeName can read it.
     */
    private fun initNameData() {
        nameData = byteArrayOf()
    }
}
