/*
 * Re-wraps stored key material from one DataCipher2 to another inside SharedPreferences, logging
 * the two cipher class names first. storeKeys reads the stored alias, data and parameters and
 * passes them through firstKey then secondKey, then writes the resulting blob's data, parameters
 * and alias back. If a shared-secret entry exists, it is moved across the same way together with
 * its metadata. Every preference key and log message comes from decode, which takes a char array
 * from CharDecoder.prepare and rewrites it one char at a time through reflectively resolved
 * helpers cached in ReflectionCache.methodCache.
 */
package com.assaabloy.mobilekeys.api.internal.storage2

import android.content.SharedPreferences
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoding.support.CharDecoder
import java.lang.reflect.Method

internal object Lists {
    /**
     * Read only by methodName; init sets it to an empty array, so it is not null after loading.
     */
    private var nameTable: ByteArray? = null
    private var nameSeed = 0
    /**
     * Set once by initDecodeKey during init, and XORed with a fixed constant before each
     * CharDecoder.prepare call.
     */
    private var decodeKey = 0L
    /**
     * These counters are kept in the range 0..127 by the % 128 steps that update them.
     */
    private var decodeState = 0
    private var decodeCounter = 0
    private var storeState = 0
    private var storeCounter = 0
    /**
     * Assigned once in init, so storeKeys can use it only after the object has finished loading.
     */
    private val logger: Log4KeysLogger

    /**
     * The table and key are set before anything else, and decode depends on decodeKey.
     */
    init {
        initNameTable()
        decodeState = 0
        decodeCounter = 1
        storeState = 0
        storeCounter = 1
        initDecodeKey()
        logger = try {
            // The resolved method is cached under this id, so reflection runs only the first time.
            var method = ReflectionCache.methodCache[1405106203]
            if (method == null) {
                method = (ReflectionCache.resolveClass(ExpandableListView.getPackedPositionChild(0L) + 704, Color.red(0).toChar(),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16) + 43) as Class<*>).getMethod("", Class::class.java)
                ReflectionCache.methodCache[1405106203] = method
            }
            (method as Method).invoke(null, Lists::class.java) as Log4KeysLogger
        } catch (e: Throwable) {
            // Reflective calls wrap failures, so the cause is rethrown when present; otherwise the
            // throwable itself is rethrown.
            throw e.cause ?: e
        }
        val step = storeState + 81
        storeCounter = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
    }

    /**
     * Returns the result of editor.commit(). firstKey.clearKeys() runs after the commit whatever
     * that result is, but it is skipped if an earlier step throws. Any of the three stored strings
     * may be absent and is then passed on as null.
     */
    @JvmStatic
    fun storeKeys(firstKey: DataCipher2, secondKey: DataCipher2, prefs: SharedPreferences): Boolean {
        val messageOut = arrayOfNulls<Any>(1)
        decode("", 1 - TextUtils.indexOf("", "", 0, 0), messageOut)
        logger.debug((messageOut[0] as String).intern(), firstKey.javaClass.simpleName, secondKey.javaClass.simpleName)
        val aliasKeyOut = arrayOfNulls<Any>(1)
        decode("", -android.os.Process.getGidForName(""), aliasKeyOut)
        val alias = prefs.getString((aliasKeyOut[0] as String).intern(), null)
        val dataKeyOut = arrayOfNulls<Any>(1)
        decode("", (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1, dataKeyOut)
        val storedData = prefs.getString((dataKeyOut[0] as String).intern(), null)
        val paramsKeyOut = arrayOfNulls<Any>(1)
        decode("", ExpandableListView.getPackedPositionGroup(0L) + 1, paramsKeyOut)
        val storedParams = prefs.getString((paramsKeyOut[0] as String).intern(), null)
        // The old entries are passed through firstKey.encrypt and then secondKey.fromBytes, with
        // the stored alias given to both the payload and the second cipher.
        val secondKeyBlob = secondKey.fromBytes(firstKey.encrypt(EncryptedPayload(storedData, EncryptedPayload.BlobMode.PRIMARY,
                storedParams, EncryptedPayload.BlobMode.PRIMARY, alias)), alias)
        // All writes go through a single editor, so nothing reaches the preferences until the
        // commit below.
        val editor = prefs.edit()
        val scrollFriction = ViewConfiguration.getScrollFriction()
        val frictionSign = if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1
        val dataOut = arrayOfNulls<Any>(1)
        decode("", frictionSign, dataOut)
        // The new data, parameters and alias are written back under preference keys taken from
        // decode.
        editor.putString((dataOut[0] as String).intern(), secondKeyBlob.encodedData(EncryptedPayload.BlobMode.PRIMARY))
        val paramsOut = arrayOfNulls<Any>(1)
        decode("", -TextUtils.lastIndexOf("", '0', 0), paramsOut)
        editor.putString((paramsOut[0] as String).intern(), secondKeyBlob.encodedParameters(EncryptedPayload.BlobMode.PRIMARY))
        val complexToFloat = TypedValue.complexToFloat(0)
        val aliasOffset = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1) + 1
        val aliasOut = arrayOfNulls<Any>(1)
        decode("", aliasOffset, aliasOut)
        editor.putString((aliasOut[0] as String).intern(), secondKeyBlob.alias())
        val secretKeyOut = arrayOfNulls<Any>(1)
        decode("", TextUtils.indexOf("", "") + 1, secretKeyOut)
        val encryptedSharedSecret = prefs.getString((secretKeyOut[0] as String).intern(), null)
        // The shared secret is optional. If the entry is missing, only the primary blob is
        // rewritten and no metadata entry is written.
        if (encryptedSharedSecret != null) {
            val secretParamsKeyOut = arrayOfNulls<Any>(1)
            decode("", 1 - Color.red(0), secretParamsKeyOut)
            val secretParams = prefs.getString((secretParamsKeyOut[0] as String).intern(), null)
            // The order is reversed from the primary blob: firstKey.toBytes runs first, then
            // secondKey.encrypt, using SECONDARY mode.
            val tpmBlob = secondKey.encrypt(firstKey.toBytes(EncryptedPayload(encryptedSharedSecret,
                    EncryptedPayload.BlobMode.SECONDARY, secretParams, EncryptedPayload.BlobMode.SECONDARY, alias)), alias)
            val secretOut = arrayOfNulls<Any>(1)
            decode("", 1 - (ViewConfiguration.getKeyRepeatDelay() shr 16), secretOut)
            // The stored string is whatever EncryptedPayload.dispatch returns for tpmBlob.
            editor.putString((secretOut[0] as String).intern(),
                    EncryptedPayload.dispatch(arrayOf<Any?>(tpmBlob), -2074429210, 2074429211, System.identityHashCode(tpmBlob)) as String)
            val metadataOut = arrayOfNulls<Any>(1)
            decode("", 1 - KeyEvent.normalizeMetaState(0), metadataOut)
            editor.putString((metadataOut[0] as String).intern(), tpmBlob.metadata())
            val step = storeCounter + 101
            storeState = step % 128
        }
        // Commit is synchronous, and its boolean is what storeKeys returns.
        val committed = editor.commit()
        firstKey.clearKeys()
        return committed
    }

    // Decodes an obfuscated string; the result is written to out[0].
    private fun decode(encoded: String?, offset: Int, out: Array<Any?>) {
        val start = decodeCounter + 17
        decodeState = start % 128
        val chars: CharArray?
        if (start % 2 != 0) {
            12 / 0
            chars = encoded?.toCharArray()
        } else {
            chars = encoded?.toCharArray()
        }
        val decoder = CharDecoder()
        // The first four chars of the prepared array act as a mask and are dropped from the
        // result.
        val decoded = CharDecoder.prepare(decodeKey xor 0x22411083ea16432fL, chars, offset)
        decoder.index = 4
        val next = decodeState + 19
        decodeCounter = next % 128
        // Nothing in this loop body changes decoder.index after it is set to 4, so whether the
        // loop ends depends on the second reflective call, which receives the decoder.
        while (decoder.index < decoded.size) {
            val step = decodeCounter + 71
            decodeState = step % 128
            decoder.outputIndex = decoder.index - 4
            val current = decoder.index
            // Each char is XORed with one of the four mask chars. For example, index 5 uses
            // decoded[1] and output position 1.
            val mixed = (decoded[decoder.index].code xor decoded[decoder.index % 4].code).toLong()
            val position = decoder.outputIndex.toLong()
            val key = decodeKey
            val decodedChar: Char
            try {
                var method = ReflectionCache.methodCache[354739427]
                if (method == null) {
                    val owner = ReflectionCache.resolveClass(Color.alpha(0) + 1638,
                            (313 - (ViewConfiguration.getScrollBarSize() shr 8)).toChar(),
                            ExpandableListView.getPackedPositionChild(0L) + 17) as Class<*>
                    method = owner.getMethod(methodName(0, 0, 0), Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType, Long::class.javaPrimitiveType)
                    ReflectionCache.methodCache[354739427] = method
                }
                // The helper turns the masked value, the output position and decodeKey into the
                // final char.
                decodedChar = (method as Method).invoke(null, mixed, position, key) as Char
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            // The decoded char overwrites its source slot, so the array is decoded in place.
            decoded[current] = decodedChar
            try {
                var method = ReflectionCache.methodCache[-1998916279]
                if (method == null) {
                    val classId = 2215 - (ViewConfiguration.getPressedStateDuration() shr 16)
                    val uptimeMillis = SystemClock.uptimeMillis()
                    val uptimeSign = if (uptimeMillis < 0L) -1 else if (uptimeMillis == 0L) 0 else 1
                    val owner = ReflectionCache.resolveClass(classId, (uptimeSign - 1).toChar(),
                            18 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)) as Class<*>
                    method = owner.getMethod(methodName(0, 0, 1), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[-1998916279] = method
                }
                (method as Method).invoke(null, decoder, decoder)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }
        // Keeps only the decoded chars after the four-char mask.
        out[0] = String(decoded, 4, decoded.size - 4)
    }

    // Builds a reflective method name from the name table.
    private fun methodName(tableShift: Byte, lengthFactor: Byte, valueShift: Byte): String {
        // The byte value starts from a base that is lowered by three for each unit of valueShift.
        var value = 72 - valueShift * 3
        // When lengthFactor is 0, last is 0, so only one byte is produced and the loop returns
        // before it reads the table.
        val last = lengthFactor * 3
        var tableIndex = 3 - tableShift * 4
        val table = nameTable
        val result = ByteArray(last + 1)
        var pos = 0
        // A null table replaces the start value, though the next read would still dereference the
        // table.
        if (table == null) {
            value = last + -tableIndex
        }
        while (true) {
            tableIndex++
            result[pos] = value.toByte()
            val nextPos = pos + 1
            if (pos == last) {
                // Each byte becomes one char with a zero high byte
                return String(CharArray(result.size) { (result[it].toInt() and 0xFF).toChar() })
            }
            // Each later byte is the previous value minus the next table entry, with the table
            // index moving forward one step per byte.
            value += -table!![tableIndex]
            pos = nextPos
        }
    }

    /**
     * Called from init before logger is resolved; decode needs this key.
     */
    @JvmStatic
    internal fun initDecodeKey() {
        decodeKey = -171588431543353622L
    }

    /**
     * Resets the table to empty and the seed; with lengthFactor 0, methodName never reads the
     * table.
     */
    @JvmStatic
    internal fun initNameTable() {
        nameTable = byteArrayOf()
        nameSeed = 87
    }
}
