/*
 * Lists the mobile keys stored behind a secure element bridge. A public entry opens an admin
 * session through SessionHelper, sends a list-ADF command, checks the reply, and turns each
 * OID-to-metadata entry into a MobileKey with a key number from KeyNumberLookup. listMobileKeys
 * passes true as the second listAdf argument, while listKeysAsync goes through dispatch and
 * loadKeysFrom and passes false. The validation and error messages are rebuilt at run time by
 * decodeString, a 16-round Feistel routine whose subkeys and helper steps come from static methods
 * found by reflection and cached in ReflectionCache. Each call also advances four companion
 * counters that all instances share without locking.
 */
package com.assaabloy.mobilekeys.api.internal.session

import android.graphics.Color
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView

import com.assaabloy.mobilekeys.api.MobileKey
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.internal.util.CommandResultValidator
import com.assaabloy.mobilekeys.api.secureelement.SecureElementException
import com.assaabloy.seos.access.Session
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.commands.Commands
import com.assaabloy.seos.access.domain.Metadata
import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.util.SeosException
import com.cipher.block.BlockCipher

import java.lang.reflect.Method

/**
 * keyProvider is the only instance state. The companion reads it through getKeyProvider when
 * building the key-number lookup.
 */
class MobileKeyLister(
    private val keyProvider: SecureElementBridge) {
    @Throws(SessionException::class)
    fun listMobileKeys(): List<MobileKey> {
        // The shared counters stay within 0..127, because every update takes a non-negative sum
        // modulo 128.
        stateC = (stateD + 43) % 128
        // The flag true becomes the second argument of Commands.listAdf.
        val list = loadKeys(true)
        val step = stateC + 65
        stateD = step % 128
        if (step % 2 == 0) {
            // Obfuscation guard: throws ArithmeticException on this parity.
            78 / 0
        }
        return list
    }

    @Throws(SessionException::class)
    fun listKeysAsync(): List<MobileKey> {
        // Runs on the calling thread and returns the list directly. dispatch uses only the args
        // array, and loadKeysFrom loads with the flag false.
        return dispatch(arrayOf<Any?>(this), -392591266, 392591266, System.identityHashCode(this)) as List<MobileKey>
    }

    private fun loadKeys(adfFlag: Boolean): List<MobileKey> {
        // SessionHelper opens an admin session around the lambda, and the list the lambda returns
        // becomes the result. An empty key map gives an empty list.
        val list = SessionHelper.withSession(keyProvider, MobileKeys.ADMIN_SESSION_PARAMS) { session ->
            val levelLookup = KeyNumberLookup(getKeyProvider(this))::lookup
            val readKeyMap: Map<Oid, Metadata> = fetchKeyMap(session, adfFlag)
            // The list is presized to the map's size, and keys keep the map's iteration order.
            val dest: MutableCollection<MobileKey> = ArrayList(readKeyMap.size)
            for (map: Map.Entry<Oid, Metadata> in readKeyMap.entries) {
                val key = (map.key)
                val value = (map.value)
                dest.add(MobileKey(key, value, levelLookup(key)))
            }
            dest
        } as List<MobileKey>
        val step = stateD + 23
        stateC = step % 128
        if (step % 2 != 0) {
            throw NullPointerException()
        }
        return list
    }

    companion object {
        /**
         * These are the bytes that decryptString reads as successive offsets.
         */
        private var keyTable: ByteArray? = null
        private var keyOffset: Int = 0
        /**
         * stateA to stateD are the shared counters stepped by every method. They start at 0, 1, 0
         * and 1.
         */
        private var stateA: Int = 0
        private var stateB: Int = 1
        private var stateC: Int = 0
        private var stateD: Int = 1
        /**
         * These are the source words for the subkeys, and each passes through a reflective
         * int-to-int mapping before use. There are 18 of them: decodeString reads 16 as round keys
         * plus subkeys 16 and 17 after the rounds.
         */
        private var keyWords: IntArray? = null


        init {
            keyTable = byteArrayOf()
            keyOffset = 224
            keyWords = intArrayOf(1028432950, 1028367542, 1028367641, 1028368249, 1028368022, 1028368109, 1028367584, 1028367978, 1028368051, 1028367634, 1028368326, 1028367807, 1028367562, 1028368018, 1028368297, 1028367830, 1028367753, -1658149451)
        }

        @JvmStatic
        fun fetchKeyMap(session: Session, adfFlag: Boolean): Map<Oid, Metadata> {
            val step = stateD + 37
            stateC = step % 128
            val map = readKeyMap(session, adfFlag)
            if (step % 2 != 0) {
                // Obfuscation guard: throws ArithmeticException on this parity.
                49 / 0
            }
            val after = stateD + 97
            stateC = after % 128
            if (after % 2 != 0) {
                // Obfuscation guard: throws ArithmeticException on this parity.
                69 / 0
            }
            return map
        }

        private fun readKeyMap(session: Session, adfFlag: Boolean): Map<Oid, Metadata> {
            stateD = (stateC + 29) % 128
            val map: Map<Oid, Metadata> = try {
                // The listAdf command is sent with true and the caller's flag.
                val apduSocket = session.execute(Commands.listAdf(true, adfFlag))
                val localBitmapList = intArrayOf(-372946228, -1226635091, -372940852, -1227814775, -372940084, -1231550144)
                val deviceIdType: Int = 9 - KeyEvent.getDeadChar(0, 0)
                val dataStreams = arrayOfNulls<Any>(1)
                // decodeString fills dataStreams[0] with the message used for validation. intern
                // returns the pooled copy of that string.
                decodeString(localBitmapList, deviceIdType, dataStreams)
                CommandResultValidator.validate(apduSocket, (dataStreams.get(0) as String).intern())
                val responseData: Any = apduSocket.responseData()
                // The cast checks only that the response is a Map. A non-map response raises
                // ClassCastException, which the generic clause below turns into an ApiException.
                responseData as Map<Oid, Metadata>
            } catch (e: SeosException) {
                val localBitmapList = IntArray(0)
                val deviceIdType: Int = 18 - View.getDefaultSize(0, 0)
                val dataStreams = arrayOfNulls<Any>(1)
                decodeString(localBitmapList, deviceIdType, dataStreams)
                val internalException: SecureElementException = SecureElementException(
                    (dataStreams.get(0) as String).intern(), e
                )
                throw internalException
            } catch (e: java.lang.Exception) {
                val internalError: InternalErrorCode = InternalErrorCode.UNKNOWN_ERROR
                throw ApiException(internalError, e)
            }
            val step = stateD + 75
            stateC = step % 128
            stateD = (stateC + 31) % 128
            return map
        }

        // Rebuilds a reflective method name from the byte table.
        private fun decryptString(lengthSeed: Int, valueSeed: Int, indexSeed: Short): String {
            var index = indexSeed + 4
            val mask = lengthSeed * 4
            val table = keyTable
            var value = valueSeed + 113
            // The output length is 1 - 4 * lengthSeed, so only a lengthSeed of zero or less yields
            // a usable array, and last is its final index.
            val out = ByteArray(1 - mask)
            val last = 0 - mask
            var position: Int
            if (table == null) {
                value = -value + index
                position = 0
            } else {
                position = 0
            }
            // Each pass writes the low byte of value. The next value is the previous one minus the
            // table byte at the advanced index. ISO-8859-1 maps each byte to exactly one char.
            while (true) {
                index++
                out[position] = value.toByte()
                if (position == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                position++
                value = -table!![index] + value
            }
        }

        @JvmStatic
        fun dispatch(args: Array<Any?>, selector: Int, selectorComplement: Int, identityHash: Int): Any {
            return loadKeysFrom(args)
        }

        private fun loadKeysFrom(args: Array<Any?>): List<MobileKey> {
            // args[0] must be a MobileKeyLister. Any other value raises ClassCastException, and an
            // empty array raises an index error.
            val mobileKeyLister: MobileKeyLister = args[0] as MobileKeyLister
            stateD = (stateC + 125) % 128
            val keysIncludingMetadata: List<MobileKey> = mobileKeyLister.loadKeys(false)
            val step = stateD + 109
            stateC = step % 128
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            return keysIncludingMetadata
        }

        // Decrypts the packed words with the reflectively resolved block cipher rounds.
        private fun decodeString(localBitmapList: IntArray, deviceIdType: Int, dataStreams: Array<Any?>) {
            val blockCipher = BlockCipher()
            val block = CharArray(4)
            // The output holds two chars per input int, one for each 16-bit half.
            val decoded = CharArray(localBitmapList.size * 2)
            var roundKeys: IntArray? = keyWords
            if (roundKeys != null) {
                stateB = (stateA + 103) % 128
                val length = roundKeys.size
                val mapped = IntArray(length)
                for (index in 0 until length) {
                    stateB = (stateA + 9) % 128
                    val word = roundKeys[index]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        // The int-to-int mapper is cached under 3630833 and shared with the second
                        // pass over keyWords below.
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                -16775543 - Color.rgb(0, 0, 0),
                                (1259 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                                Color.alpha(0) + 20
                            ) as Class<*>
                            val seed: Byte = 0
                            val offset: Byte = seed
                            method = owner.getMethod(
                                decryptString(seed.toInt(), offset.toInt(), (offset - 1).toByte().toShort()),
                                Int::class.java
                            )
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        // Reflective failures are unwrapped to their cause, as in the other
                        // reflective calls.
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                roundKeys = mapped
            }
            // subkeys has one slot per key word and is filled from the second mapping of keyWords.
            val length = roundKeys!!.size
            val subkeys = IntArray(length)
            var sourceKeys: IntArray? = keyWords
            if (sourceKeys != null) {
                val sourceLength = sourceKeys.size
                val mapped = IntArray(sourceLength)
                for (index in 0 until sourceLength) {
                    val word = sourceKeys[index]
                    val value = try {
                        val args = arrayOf<Any?>(word)
                        var method = ReflectionCache.methodCache.get(3630833)
                        if (method == null) {
                            val classId = 1672 - Process.getGidForName("")
                            val marker = (View.getDefaultSize(0, 0) + 1259).toChar()
                            val packed = ExpandableListView.getPackedPositionForChild(0, 0)
                            val owner = ReflectionCache.loadClass(
                                classId,
                                marker,
                                19 - (if (packed < 0L) -1 else if (packed == 0L) 0 else 1)
                            ) as Class<*>
                            val seed: Byte = 0
                            val offset: Byte = seed
                            method = owner.getMethod(
                                decryptString(seed.toInt(), offset.toInt(), (offset - 1).toByte().toShort()),
                                Int::class.java
                            )
                            ReflectionCache.methodCache.put(3630833, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mapped[index] = value
                }
                stateA = (stateB + 89) % 128
                sourceKeys = mapped
            }
            System.arraycopy(sourceKeys, 0, subkeys, 0, length)
            blockCipher.index = 0
            // Each pass treats two ints as one 64-bit block, so localBitmapList needs an even
            // length or index + 1 runs past the end. For example, 0x00410042 and 0x00430044 give
            // left 0x00410042 and right 0x00430044.
            while (blockCipher.index < localBitmapList.size) {
                block[0] = (localBitmapList[blockCipher.index] shr 16).toChar()
                block[1] = localBitmapList[blockCipher.index].toChar()
                block[2] = (localBitmapList[blockCipher.index + 1] shr 16).toChar()
                block[3] = localBitmapList[blockCipher.index + 1].toChar()
                blockCipher.left = (block[0].code shl 16) + block[1].code
                blockCipher.right = (block[2].code shl 16) + block[3].code
                // reverseKeys is applied to subkeys before the rounds and again after each block's
                // output is formed, bracketing every block.
                BlockCipher.reverseKeys(subkeys)
                // In each round, left is XORed with the round key and passed through
                // roundFunction. The reflective helper turns that into the new right half, and the
                // old right half becomes left.
                for (round in 0 until 16) {
                    blockCipher.left = blockCipher.left xor subkeys[round]
                    val mixed = BlockCipher.roundFunction(blockCipher.left)
                    val next = try {
                        val args = arrayOf<Any?>(blockCipher, mixed, blockCipher, blockCipher)
                        // The round helper is cached under -574226075 and takes the cipher, the
                        // mixed value, and the cipher twice more.
                        var method = ReflectionCache.methodCache.get(-574226075)
                        if (method == null) {
                            val friction = ViewConfiguration.getScrollFriction()
                            val owner = ReflectionCache.loadClass(
                                978 - (if (friction > 0.0f) 1 else if (friction == 0.0f) 0 else -1),
                                View.MeasureSpec.getSize(0).toChar(),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 17
                            ) as Class<*>
                            val seed: Byte = 0
                            val offset = (seed + 2).toByte()
                            method = owner.getMethod(
                                decryptString(seed.toInt(), offset.toInt(), (offset - 3).toByte().toShort()),
                                Any::class.java, Int::class.java, Any::class.java, Any::class.java
                            )
                            ReflectionCache.methodCache.put(-574226075, method)
                        }
                        (method as Method).invoke(null, *args) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    blockCipher.left = blockCipher.right
                    blockCipher.right = next
                }
                // The final swap reverses the exchange made in the last round. Then subkeys 16 and
                // 17 are XORed into right and left.
                val swap = blockCipher.left
                blockCipher.left = blockCipher.right
                blockCipher.right = swap
                blockCipher.right = blockCipher.right xor subkeys[16]
                blockCipher.left = blockCipher.left xor subkeys[17]
                // ushr keeps the high halves unsigned when they are turned into chars.
                block[0] = (blockCipher.left ushr 16).toChar()
                block[1] = blockCipher.left.toChar()
                block[2] = (blockCipher.right ushr 16).toChar()
                block[3] = blockCipher.right.toChar()
                BlockCipher.reverseKeys(subkeys)
                // The four chars go at twice the read position, which matches two chars per
                // consumed int.
                val position = blockCipher.index * 2
                decoded[position] = block[0]
                decoded[position + 1] = block[1]
                decoded[position + 2] = block[2]
                decoded[position + 3] = block[3]
                // Advances the cipher's read position.
                try {
                    val args = arrayOf<Any?>(blockCipher, blockCipher)
                    // The step that advances the read position is cached under -873561387 and
                    // receives the cipher twice.
                    var method = ReflectionCache.methodCache.get(-873561387)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            MotionEvent.axisFromString("") + 2018,
                            ((ViewConfiguration.getScrollDefaultDelay() shr 16) + 49682).toChar(),
                            19 - TextUtils.getCapsMode("", 0, 0)
                        ) as Class<*>
                        val seed: Byte = 0
                        val offset = (seed + 1).toByte()
                        method = owner.getMethod(
                            decryptString(seed.toInt(), offset.toInt(), (-offset).toByte().toShort()),
                            Any::class.java, Any::class.java
                        )
                        ReflectionCache.methodCache.put(-873561387, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                stateB = (stateA + 31) % 128
            }
            // Only the first deviceIdType chars are kept, which drops the unused chars of the last
            // block. For example, two ints give four chars, and a length of 3 keeps three of them.
            // A length larger than decoded makes the String constructor throw.
            dataStreams[0] = String(decoded, 0, deviceIdType)
        }

        @JvmStatic
        fun getKeyProvider(mobileKeyLister: MobileKeyLister): SecureElementBridge {
            val step = stateC + 93
            var next = step % 128
            stateD = next
            val cForOnload: SecureElementBridge = mobileKeyLister.keyProvider
            if (step % 2 == 0) {
                // Obfuscation guard: throws ArithmeticException on this parity.
                78 / 0
            }
            next += 91
            stateC = next % 128
            return cForOnload
        }
    }
}
