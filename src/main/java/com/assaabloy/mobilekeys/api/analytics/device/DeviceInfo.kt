package com.assaabloy.mobilekeys.api.analytics.device

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.os.Process
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.analytics.core.probe.DeviceProbe
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.decoder.state.ByteCursor
import com.decoder.state.IndexHolder
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.lang.reflect.Array as ReflectArray
import java.lang.reflect.Method

/**
 * Holds the context for the lifetime of the instance. The fields set in init are never reassigned,
 * so their accessors return the construction-time snapshot, while getNetworkOperatorName,
 * isWifiConnected, isBluetoothEnabled, getBluetoothVersion and hasStuff2 read live state on each
 * call.
 */
class DeviceInfo(private val context: Context) {

    /**
     * Read once from the context and also handed to DeviceProbe.dispatch as the first lookup
     * argument; getBluetoothVersion does not use it and asks the context again.
     */
    private val packageManager: PackageManager
    /**
     * Result of hasSystemFeature for the name decoded from charTable positions 0 to 19; it is
     * computed once, so a feature change after construction is not seen.
     */
    private val nfcFeature: Boolean
    /**
     * Result of hasSystemFeature for the string produced by decodeBlocks in init, fixed for the
     * life of the instance.
     */
    private val telephonyFeature: Boolean
    /**
     * Null when the package lookup returned no PackageInfo or when the info has no version name;
     * versionCode is set to null when the info is null.
     */
    private val versionName: String?
    private val versionCode: Long?
    private val configuration: Configuration

    /**
     * Assignment order matters here: packageManager must be set before it is stored in lookupArgs
     * and queried for features, and the package name fills lookupArgs[1] just before the lookup
     * that consumes both slots.
     */
    init {
        val lookupArgs = arrayOfNulls<Any>(2)
        packageManager = context.packageManager
        lookupArgs[0] = packageManager
        val firstName = arrayOfNulls<Any>(1)
        // decodeTable reads charTable positions 0 to 19 (offset 0, count 20), and the mask
        // supplies one flag character per output character. With shift and rotation both 0 and
        // reverse false, only the remapping and mask steps change the slice.
        decodeTable("00000000000000000000", false, intArrayOf(0, 20, 0, 0), firstName)
        // intern returns the pooled instance of the decoded string, so every decode of the same
        // name hands hasSystemFeature one shared String object.
        nfcFeature = packageManager.hasSystemFeature((firstName[0] as String).intern())
        val timeout = ViewConfiguration.getGlobalActionKeyTimeout()
        // compareTo yields -1, 0 or 1, so length is 24, 25 or 26. A positive timeout gives 26, the
        // full size of the 26-character input below; a smaller value keeps only a prefix of the
        // decoded text.
        val length = timeout.compareTo(0L) + 25
        val secondName = arrayOfNulls<Any>(1)
        decodeBlocks("\u1ead\u7314\u6211\u7a1f\u2b6e\u843a\ub160\u898f\u3a56\u421c\u2ad3\u6933\u4113\u8be8\u9713\u14a9\ua5f5\u7dee\u5f35\u6875\ub972\u4b0f\ue032\u0019\u41e2\ubfbf", length, secondName)
        telephonyFeature = packageManager.hasSystemFeature((secondName[0] as String).intern())
        // The package name is added only now, completing the two-element argument array that
        // DeviceProbe.dispatch receives together with its selector values.
        lookupArgs[1] = context.packageName
        // The as PackageInfo? cast accepts null but throws ClassCastException if dispatch returns
        // any other type; the last argument is the current time truncated to an Int.
        val info = DeviceProbe.dispatch(
            lookupArgs, 1107904535, -1107904535,
            System.currentTimeMillis().toInt()
        ) as PackageInfo?
        versionName = info?.versionName
        // Both version fields come from the same PackageInfo, so they describe one package
        // snapshot.
        versionCode = if (info != null) DeviceProbe.versionCodeOf(info) else null
        // Only the reference is captured here; getConfiguration returns this reference rather than
        // reading context.resources again.
        configuration = context.resources.configuration
    }

    /**
     * Returns nfcFeature. callCounter is written twice from one snapshot of callParity, so only
     * the second value, (parity + 61) % 128, remains; with callParity 1, callCounter ends at 62.
     */
    val hasNfc: Boolean
        get() {
            val parity = callParity
            callCounter = (parity + 125) % 128
            val flag = nfcFeature
            val next = parity + 61
            callCounter = next % 128
            if (next % 2 != 0) {
                throw NullPointerException()
            }
            return flag
        }

    /**
     * Unlike hasNfc, this getter writes both counters. callCounter gets (callParity + 13) % 128,
     * and callParity then gets that value plus 103, modulo 128; with callParity 1, callCounter
     * becomes 14 and callParity 117.
     */
    val hasTelephony: Boolean
        get() {
            val step = callParity + 13
            var counter = step % 128
            callCounter = counter
            if (step % 2 != 0) {
                throw NullPointerException()
            }
            val flag = telephonyFeature
            counter += 103
            callParity = counter % 128
            return flag
        }

    /**
     * Returns the construction-time version name. The first write to callParity is overwritten by
     * (callCounter + 1) % 128 before the return.
     */
    fun getVersionName(): String? {
        val counter = callCounter
        callParity = (counter + 45) % 128
        val name = versionName
        callParity = (counter + 1) % 128
        return name
    }

    /**
     * Returns the stored Configuration reference and sets callParity to (callCounter + 5) % 128.
     */
    fun getConfiguration(): Configuration {
        val step = callCounter + 5
        callParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return configuration
    }

    /**
     * Looks up a system service by a decoded name and casts it to TelephonyManager, so the cast
     * throws if the lookup returns null or an object of another type.
     */
    fun getNetworkOperatorName(): String? {
        callParity = (callCounter + 87) % 128
        // View.resolveSize(0, 0) returns the size 0 for an unspecified measure spec, so length is
        // 5: the six input characters decode as three pairs, and the last output character is
        // dropped.
        val length = View.resolveSize(0, 0) + 5
        val serviceName = arrayOfNulls<Any>(1)
        decodeBlocks("\u256e\u6b1e\u938b\uaf01\u4e9c\u359d", length, serviceName)
        val systemService = context.getSystemService((serviceName[0] as String).intern())
        val operatorName = (systemService as TelephonyManager).networkOperatorName
        val step = callCounter + 41
        callParity = step % 128
        if (step % 2 == 0) {
            throw NullPointerException()
        }
        return operatorName
    }

    /**
     * Returns false without probing when DeviceProbe.isAllowed rejects the decoded name for this
     * context; otherwise the answer comes from DeviceProbe.isWifiConnected.
     */
    fun isWifiConnected(): Boolean {
        // Linux thread ids stay below 2^22, so the shift yields 0 and length is 39, one less than
        // the 40 input characters.
        val length = (Process.myTid() shr 22) + 39
        val name = arrayOfNulls<Any>(1)
        decodeBlocks("\u1ead\u7314\u6211\u7a1f\u2b6e\u843a\ub160\u898f\u4c26\ub218\u49b8\u140d\ued3d\ubfc1\u3e68\u4822\u938b\uaf01\u4015\uf62c\u4fae\u6062\u5549\ue722\u67f7\u09f8\u5631\u19bd\ue72d\u8adb\u0140\uc2cf\ueee6\u4fdd\u6f86\u1039\ub417\u8ac9\ub39e\u11ca", length, name)
        if (!DeviceProbe.isAllowed(context, (name[0] as String).intern())) {
            callCounter = (callParity + 93) % 128
            return false
        }
        val step = callCounter + 1
        callParity = step % 128
        val result: Boolean
        if (step % 2 == 0) {
            result = DeviceProbe.isWifiConnected(context)
            @Suppress("DIVISION_BY_ZERO", "UNUSED_VARIABLE")
            val unreachable = 11 / 0
        } else {
            result = DeviceProbe.isWifiConnected(context)
        }
        callParity = (callCounter + 91) % 128
        return result
    }

    /**
     * Reads live state from DeviceProbe on each call; unlike isWifiConnected and hasStuff2, no
     * isAllowed check comes before it.
     */
    fun isBluetoothEnabled(): Boolean {
        callCounter = (callParity + 89) % 128
        val state = DeviceProbe.isBluetoothEnabled(context)
        callParity = (callCounter + 87) % 128
        return state
    }

    /**
     * Chooses one of three decoded labels. The two features are tested in order, the first one
     * present decides the result, and the charTable default is returned when neither is reported.
     */
    fun getBluetoothVersion(): String {
        callParity = (callCounter + 73) % 128
        val currentManager = context.packageManager
        val firstFeature = arrayOfNulls<Any>(1)
        // Uses charTable positions 20 to 48 (offset 20, count 29) with reverse true, so the
        // remapped and masked slice is read back to front.
        decodeTable("00000000000000000000000000000", true, intArrayOf(20, 29, 0, 0), firstFeature)
        if (currentManager.hasSystemFeature((firstFeature[0] as String).intern())) {
            val length = TextUtils.indexOf("", "", 0, 0) + 3
            val label = arrayOfNulls<Any>(1)
            // The label is the first length characters of the decoded pairs; this is the only path
            // in the method that writes callCounter.
            decodeBlocks("\u902c\u4157\u4e9c\u359d", length, label)
            val result = (label[0] as String).intern()
            callCounter = (callParity + 111) % 128
            return result
        }
        val fallbackManager = context.packageManager
        // getModifierMetaStateMask returns an Int; toByte keeps its low eight bits as a signed
        // value before that value is subtracted from 25.
        val length = 25 - KeyEvent.getModifierMetaStateMask().toByte()
        val secondFeature = arrayOfNulls<Any>(1)
        decodeBlocks("\u1ead\u7314\u6211\u7a1f\u2b6e\u843a\ub160\u898f\u3a56\u421c\u2ad3\u6933\u4113\u8be8\u9713\u14a9\u2101\ufa63\u56d4\u60c5\uab95\ub58a\ud41a\u4745\u6b41\u91f6", length, secondFeature)
        if (fallbackManager.hasSystemFeature((secondFeature[0] as String).intern())) {
            callParity = (callCounter + 31) % 128
            // For any fading-edge length below 65536 the shift leaves 0, so the label keeps 7 of
            // the 8 decoded characters.
            val labelLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 7
            val label = arrayOfNulls<Any>(1)
            decodeBlocks("\ue33e\u32d4\u5a07\uf5ee\u3e68\u4822\uf13d\u4522", labelLength, label)
            return (label[0] as String).intern()
        }
        val defaultLabel = arrayOfNulls<Any>(1)
        // The default uses the last four positions, 49 to 52. Together with the slices 0 to 19 and
        // 20 to 48 used above, the three decodeTable calls in this class cover all 53 entries of
        // charTable exactly once.
        decodeTable("0000", false, intArrayOf(49, 4, 0, 0), defaultLabel)
        return (defaultLabel[0] as String).intern()
    }

    /**
     * Both branches decode a name and return false when DeviceProbe.isAllowed rejects it; they
     * differ only in how the requested length is computed.
     */
    fun hasStuff2(): Boolean {
        val step = callCounter + 23
        callParity = step % 128
        if (step % 2 == 0) {
            // Kotlin masks an Int shift count to its low five bits, so shl 65 shifts by 1 and the
            // length is 68 times the minimum fling velocity, with Int wraparound.
            val length = (ViewConfiguration.getMinimumFlingVelocity() shl 65) * 34
            val name = arrayOfNulls<Any>(1)
            decodeBlocks("", length, name)
            if (!DeviceProbe.isAllowed(context, (name[0] as String).intern())) {
                return false
            }
        } else {
            // For any velocity below 65536 the right shift by 16 leaves 0, which gives a length of
            // 39.
            val length = (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 39
            val name = arrayOfNulls<Any>(1)
            decodeBlocks("", length, name)
            if (!DeviceProbe.isAllowed(context, (name[0] as String).intern())) {
                return false
            }
        }
        // Reached only after the decoded name is allowed; the answer comes from
        // DeviceProbe.probeSecondary, and callParity is then advanced from callCounter.
        val result = DeviceProbe.probeSecondary(context)
        callParity = (callCounter + 79) % 128
        return result
    }

    /**
     * first + second is 0 here, which is not 1, so dispatch takes the branch that reads
     * versionCode from this instance; the identity hash has no effect on the choice.
     */
    fun getVersionCode(): Long? =
        dispatch(arrayOf<Any?>(this), -1539992670, 1539992670, System.identityHashCode(this)) as Long?

    companion object Extra {

        // Two's complement of 0x831290defaa3ca47.
        private const val KEY_MASK = -0x7ced6f21055c35b9L

        // Byte table read by decodeName. It starts empty, and with count 0 decodeName returns
        // before it reads any entry.
        private var nameBytes: ByteArray? = byteArrayOf()
        private var nameSeed = 187
        // decodeCounter and decodeParity are shared by all decodes; the shift step of decodeTable
        // reads decodeParity to choose between adding and subtracting.
        private var decodeCounter = 0
        private var decodeParity = 1
        private var lookupBytes: ByteArray? = byteArrayOf()
        private var lookupSeed = 165
        // callCounter and callParity are advanced by the accessors and dispatch. Each write takes
        // a non-negative sum modulo 128, so both stay within 0 to 127.
        private var callCounter = 0
        private var callParity = 1
        // Shared source for decodeTable, holding 53 entries that are sliced by offset and count.
        // decodeTable remaps a copy and never writes into this array.
        private var charTable: CharArray? = charArrayOf('\u0061', '\u000f', '\u000a', '\u0016', '\u001d', '\u0006', '\u000d', '\u004a', '\u0046', '\u0009', '\u0013', '\u0016', '\u0013', '\u0016', '\u0013', '\u0017', '\u004b', '\u0040', '\u0008', '\u0005', '\u0065', '\u0009', '\u0033', '\u0037', '\u001c', '\u001b', '\u0000', '\u001b', '\u0011', '\u0010', '\u0019', '\u000e', '\u004c', '\u004b', '\u0017', '\u0013', '\u0016', '\u0013', '\u0016', '\u0013', '\u0009', '\u0046', '\u004a', '\u000d', '\u0006', '\u001d', '\u0016', '\u000a', '\u000f', '\u006e', '\u0001', '\u0001', '\u000b')
        // The four key characters feed decodeBlocks. firstKey and thirdKey are xored with KEY_MASK
        // and cut to 16 bits for the mixing term, while secondKey and fourthKey are passed
        // directly to the reflected round function.
        private val thirdKey = '\u98ca'
        private val fourthKey = '\u33e1'
        private val firstKey = '\u029d'
        private val secondKey = '\u2fc1'

        // Selects the version code or the evaluation from the selector arithmetic.
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? {
            // The condition reduces, bit by bit, to first + second with Int wraparound: the
            // weighted bitwise groups equal -867 times (first + second), which cancels against the
            // 868 terms, and third drops out. A sum other than 1 returns versionCode; a sum of
            // exactly 1, as evaluate passes, runs runEvaluation.
            val notFirst = first.inv()
            val notThird = third.inv()
            val notSecond = second.inv()
            val notFirstOrSecond = notFirst or notSecond
            val result: Any?
            if (first * 868 + second * 868
                + ((notFirst or notThird).inv() or (notSecond or notThird).inv()) * -867
                + (notFirstOrSecond.inv() or (notFirst or third).inv() or (notSecond or third).inv()) * -1734
                + ((first or notSecond or third).inv()
                    or ((second or notFirst or third).inv() or (notThird or notFirstOrSecond).inv())) * 867 != 1
            ) {
                // args[0] must be a DeviceInfo. getVersionCode passes this; any other object
                // reaching this branch causes a ClassCastException.
                val owner = args[0] as DeviceInfo
                val parity = callParity
                callCounter = (parity + 63) % 128
                result = owner.versionCode
                callCounter = (parity + 57) % 128
            } else {
                result = runEvaluation(args)
            }
            return result
        }

        // Its selectors sum to 1, so dispatch always forwards [context, value, key] to
        // runEvaluation, and the returned array is cast to Array<Any?>.
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun evaluate(context: Context?, value: Int, key: Int): Array<Any?> =
            dispatch(arrayOf<Any?>(context, value, key), -1217368413, 1217368414, value) as Array<Any?>

        // Decodes character pairs with a 16-round Feistel scheme.
        private fun decodeBlocks(encoded: String?, length: Int, out: Array<Any?>) {
            // Expects encoded to hold an even number of characters, because each pass reads index
            // and index + 1, and expects length not to exceed that size, because String(result, 0,
            // length) keeps only the first length decoded characters. A null input fails at the
            // cast to CharArray.
            val counter = decodeCounter + 31
            var parity = counter % 128
            decodeParity = parity
            val chars: CharArray?
            if (encoded != null) {
                parity += 83
                decodeCounter = parity % 128
                chars = encoded.toCharArray()
            } else {
                chars = null
            }
            val source = chars as CharArray
            val cursor = ByteCursor()
            val result = CharArray(source.size)
            cursor.index = 0
            val block = CharArray(2)
            // No value computed for one pair carries into the next: block is reloaded and sum is
            // reset to 58224 for every pair.
            while (cursor.index < source.size) {
                block[0] = source[cursor.index]
                block[1] = source[cursor.index + 1]
                var sum = 58224
                var round = 0
                // Each of the sixteen rounds updates the right half from the left, then the left
                // half from the new right. sum falls by 40503 per round, from 58224 in round 0 to
                // 58224 - 15 × 40503 = -549321 in the last round.
                while (round < 16) {
                    val right = block[1]
                    val left = block[0]
                    // left.code is at most 65535, so the shl 4 and the addition stay within Int
                    // range; only the low 16 bits of firstKey xor KEY_MASK survive
                    // toInt().toChar().
                    val mixed = (left.code + sum) xor
                        ((left.code shl 4) + (firstKey.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shifted = left.code ushr 5
                    val key = secondKey
                    val nextRight = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = key.code
                        args[2] = shifted
                        args[1] = mixed
                        args[0] = right.code
                        // The round function is looked up once and stored under key 920174573,
                        // which both half-rounds read and write. Their loadClass arguments
                        // evaluate to the same triple (532, 50957, 55), given a positive uptime
                        // and a long-press timeout below 65536.
                        var method = ReflectionCache.cache.get(920174573)
                        if (method == null) {
                            val classIndex = TextUtils.getTrimmedLength("") + 532
                            val uptime = SystemClock.uptimeMillis()
                            method = (ReflectionCache.loadClass(
                                classIndex,
                                (uptime.compareTo(0L) + 50956).toChar(),
                                55 - (ViewConfiguration.getLongPressTimeout() shr 16)
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        // Method.invoke wraps anything the target throws in
                        // InvocationTargetException; rethrowing its cause surfaces the original
                        // exception, while lookup failures such as NoSuchMethodException have no
                        // cause and are rethrown unchanged.
                        throw e.cause ?: e
                    }
                    // block[1] must hold the new right half before the round ends, because the
                    // next round and the final copy into result read the block rather than the
                    // local value.
                    block[1] = nextRight
                    val currentLeft = block[0]
                    val mixedRight = (nextRight.code + sum) xor
                        ((nextRight.code shl 4) + (thirdKey.code.toLong() xor KEY_MASK).toInt().toChar().code)
                    val shiftedRight = nextRight.code ushr 5
                    val rightKey = fourthKey
                    val nextLeft = try {
                        val args = arrayOfNulls<Any>(4)
                        args[3] = rightKey.code
                        args[2] = shiftedRight
                        args[1] = mixedRight
                        args[0] = currentLeft.code
                        var method = ReflectionCache.cache.get(920174573)
                        if (method == null) {
                            method = (ReflectionCache.loadClass(
                                532 - Color.argb(0, 0, 0, 0),
                                (50957 - View.MeasureSpec.makeMeasureSpec(0, 0)).toChar(),
                                54 - TextUtils.lastIndexOf("", '0', 0, 0)
                            ) as Class<*>).getMethod(
                                "", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(920174573, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    block[0] = nextLeft
                    sum -= 40503
                    round++
                }
                // Output positions mirror input positions, so result has the same size as source
                // and each pair is written where it was read.
                result[cursor.index] = block[0]
                result[cursor.index + 1] = block[1]
                // cursor.index is moved only by this reflected call, whose method name comes from
                // decodeName(0, 0, 0); the while loop ends only once that call has moved the index
                // to source.size or beyond.
                try {
                    val args = arrayOf<Any?>(cursor, cursor)
                    var method = ReflectionCache.cache.get(1041865314)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            (ViewConfiguration.getScrollDefaultDelay() shr 16) + 1838,
                            (ViewConfiguration.getScrollBarFadeDuration() shr 16).toChar(),
                            (ViewConfiguration.getLongPressTimeout() shr 16) + 20
                        ) as Class<*>
                        val base: Byte = 0
                        val same = base
                        method = owner.getMethod(decodeName(base, same.toInt(), same), Any::class.java, Any::class.java)
                        ReflectionCache.cache.put(1041865314, method)
                    }
                    (method as Method).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            out[0] = String(result, 0, length)
        }

        // Decodes a string from the character table using the given offset, length, shift and rotation.
        private fun decodeTable(mask: String?, reverse: Boolean, params: IntArray, out: Array<Any?>) {
            // Mask characters become single bytes through ISO-8859-1, so the mask needs at least
            // count characters. A null mask skips the mask step and leaves the sliced characters
            // as they are.
            val flags = mask?.toByteArray(charset("ISO-8859-1"))
            val state = IndexHolder()
            // params must hold four values: offset and count select charTable[offset until offset
            // + count], shift gates the final adjustment, and rotation sets the left rotation.
            val offset = params[0]
            val count = params[1]
            val shift = params[2]
            val rotation = params[3]
            // The whole table is remapped on every call, with one reflected call per entry (53
            // here), before the slice is taken; the result goes into a local array, so charTable
            // keeps its stored contents.
            var table = charTable
            if (table != null) {
                val size = table.size
                val mappedTable = CharArray(size)
                for (position in 0 until size) {
                    val current = table[position]
                    val mapped = try {
                        val args = arrayOf<Any?>(current.code)
                        var method = ReflectionCache.cache.get(494414940)
                        if (method == null) {
                            val owner = ReflectionCache.loadClass(
                                958 - (ViewConfiguration.getTouchSlop() shr 8),
                                TextUtils.indexOf("", "", 0, 0).toChar(),
                                Color.green(0) + 19
                            ) as Class<*>
                            val base: Byte = 0
                            val step = (base + 1).toByte()
                            method = owner.getMethod(
                                decodeName(base, step.toInt(), (step - 1).toByte()),
                                Int::class.javaPrimitiveType
                            )
                            ReflectionCache.cache.put(494414940, method)
                        }
                        (method as Method).invoke(null, *args) as Char
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    mappedTable[position] = mapped
                }
                table = mappedTable
            }
            var chars = CharArray(count)
            // System.arraycopy throws IndexOutOfBoundsException if offset + count passes the end
            // of the table; the three slices used in this class end at 20, 49 and 53.
            System.arraycopy(table, offset, chars, 0, count)
            if (flags != null) {
                val decoded = CharArray(count)
                state.index = 0
                var previous = '\u0000'
                while (state.index < count) {
                    if (flags[state.index] == 1.toByte()) {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.cache.get(-2009456443)
                            if (method == null) {
                                method = (ReflectionCache.loadClass(
                                    (ViewConfiguration.getFadingEdgeLength() shr 16) + 840,
                                    View.MeasureSpec.getMode(0).toChar(),
                                    KeyEvent.normalizeMetaState(0) + 17
                                ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                                ReflectionCache.cache.put(-2009456443, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                    } else {
                        val position = state.index
                        val current = chars[state.index]
                        val value = try {
                            val args = arrayOfNulls<Any>(2)
                            args[1] = previous.code
                            args[0] = current.code
                            var method = ReflectionCache.cache.get(4395986)
                            if (method == null) {
                                val elapsed = SystemClock.elapsedRealtime()
                                val owner = ReflectionCache.loadClass(
                                    elapsed.compareTo(0L) + 1099,
                                    (TextUtils.lastIndexOf("", '0', 0, 0) + 19192).toChar(),
                                    19 - Color.argb(0, 0, 0, 0)
                                ) as Class<*>
                                val base: Byte = 0
                                val step = (base + 3).toByte()
                                method = owner.getMethod(
                                    decodeName(base, step.toInt(), (step - 3).toByte()),
                                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                )
                                ReflectionCache.cache.put(4395986, method)
                            }
                            (method as Method).invoke(null, *args) as Char
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        decoded[position] = value
                        decodeCounter = (decodeParity + 85) % 128
                    }
                    // previous is taken from decoded after the write, not from chars, so the chain
                    // carries mapped output forward.
                    previous = decoded[state.index]
                    // state.index is advanced only through this reflected call, whose method name
                    // comes from decodeName(0, 6, 0); the loop relies on it to reach count.
                    try {
                        val args = arrayOf<Any?>(state, state)
                        var method = ReflectionCache.cache.get(1430748430)
                        if (method == null) {
                            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                            val owner = ReflectionCache.loadClass(
                                958 - (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1),
                                (ViewConfiguration.getKeyRepeatDelay() shr 16).toChar(),
                                (Process.myPid() shr 22) + 19
                            ) as Class<*>
                            val base: Byte = 0
                            method = owner.getMethod(decodeName(base, base.toInt() or 6, base), Any::class.java, Any::class.java)
                            ReflectionCache.cache.put(1430748430, method)
                        }
                        (method as Method).invoke(null, *args)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                }
                chars = decoded
            }
            // Rotates left by rotation places, which must not exceed count. With count 5 and
            // rotation 2, abcde becomes cdeab: copy[0..1] moves to the tail and copy[2..4] to the
            // front.
            if (rotation > 0) {
                val copy = CharArray(count)
                System.arraycopy(chars, 0, copy, 0, count)
                val tail = count - rotation
                System.arraycopy(copy, 0, chars, tail, rotation)
                System.arraycopy(copy, rotation, chars, 0, tail)
            }
            // Reversal runs after the mask mapping and the rotation. reversed[i] takes chars[count
            // - i - 1], so for count 4 the character at index 0 ends at index 3.
            if (reverse) {
                decodeParity = (decodeCounter + 23) % 128
                val reversed = CharArray(count)
                var next = 0
                while (true) {
                    state.index = next
                    if (state.index >= count) {
                        break
                    }
                    reversed[state.index] = chars[count - state.index - 1]
                    next = state.index + 1
                }
                chars = reversed
            }
            // decodeParity is fixed before the loop and only decodeCounter changes inside it, so
            // step has the same parity on every pass. Either every character gets params[3] added
            // or every character has params[2] subtracted, with Char arithmetic wrapping at 16
            // bits.
            if (shift > 0) {
                decodeParity = (decodeCounter + 29) % 128
                state.index = 0
                decodeParity = (decodeCounter + 75) % 128
                while (state.index < count) {
                    val step = decodeParity + 31
                    decodeCounter = step % 128
                    if (step % 2 != 0) {
                        chars[state.index] = chars[state.index] + params[3]
                        state.index++
                        continue
                    }
                    chars[state.index] = chars[state.index] - params[2]
                    state.index++
                }
            }
            out[0] = String(chars)
        }

        // Expects args as [context, value, key], with value and key as Numbers. Each return path
        // builds the same layout: slot 0 is an IntArray holding value, slot 1 an IntArray holding
        // value or value xor 1, slot 2 null, and slot 3 an IntArray holding the reflected result
        // computed from key.
        private fun runEvaluation(args: Array<Any?>): Any {
            val zero = 0
            val context = args[0] as Context?
            val value = (args[1] as Number).toInt()
            val key = (args[2] as Number).toInt()
            val methodKey = 783992738
            // A null context skips all reflective checks and returns the unmatched layout at once,
            // with 0 as the middle argument of the final call.
            if (context == null) {
                val result = arrayOfNulls<Any>(4)
                val first = IntArray(1)
                result[0] = first
                val second = IntArray(1)
                result[1] = second
                result[3] = IntArray(1)
                first[0] = value
                second[0] = value
                result[2] = null
                // The clock terms cancel bit by bit against the constants, so seed has the same
                // value for every currentTimeMillis.
                val inverted = System.currentTimeMillis().toInt().inv()
                val seed = 440328680 + (0x1fdd73df or inverted) * 184 +
                    ((inverted or 0x1fdd7107).inv() or 0x190972d9) * 184
                val computed = try {
                    val callArgs = arrayOfNulls<Any>(3)
                    callArgs[2] = seed
                    callArgs[1] = zero
                    callArgs[0] = key
                    // methodKey is shared by all three result paths. Each path computes loadClass
                    // arguments that evaluate to (1937, 0, 20) and builds the method name with
                    // decodeLookup(0, 0, 0), so whichever path runs first fills the cache for the
                    // others.
                    var method = ReflectionCache.cache.get(methodKey)
                    if (method == null) {
                        val owner = ReflectionCache.loadClass(
                            ImageFormat.getBitsPerPixel(0) + 1938,
                            View.getDefaultSize(0, 0).toChar(),
                            20 - (Process.myPid() shr 22)
                        ) as Class<*>
                        val base: Byte = 0
                        val same = base
                        val name = arrayOfNulls<Any>(1)
                        decodeLookup(base, same, same.toShort(), name)
                        method = owner.getMethod(
                            name[0] as String, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.cache.put(methodKey, method)
                    }
                    (method as Method).invoke(null, *callArgs) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (result[3] as IntArray)[0] = computed
                return result
            }
            // A match returns from inside this try; only a search that finishes without a match,
            // or an exception, reaches the default layout after it.
            try {
                // candidates is created reflectively as a two-element array whose element class is
                // named by a decoded string; both slots are filled with instances built through a
                // single-String constructor.
                val arrayTypeLength = 37 - TextUtils.lastIndexOf("", '0', 0, 0)
                val arrayTypeName = arrayOfNulls<Any>(1)
                decodeBlocks("", arrayTypeLength, arrayTypeName)
                @Suppress("UNCHECKED_CAST")
                val candidates = ReflectArray.newInstance(
                    Class.forName((arrayTypeName[0] as String).intern()), 2
                ) as Array<Any?>
                val firstTextLength = 31 - Color.green(0)
                val firstTextHolder = arrayOfNulls<Any>(1)
                decodeBlocks("", firstTextLength, firstTextHolder)
                val firstText = (firstTextHolder[0] as String).intern()
                // Each candidate comes from a class looked up by decoded name and its String
                // constructor, called with decoded text; getDeclaredConstructor also finds
                // non-public constructors, but newInstance still enforces access.
                val firstCandidate = try {
                    val ctorArgs = arrayOf<Any?>(firstText)
                    val classLength = KeyEvent.normalizeMetaState(0) + 38
                    val className = arrayOfNulls<Any>(1)
                    decodeBlocks("", classLength, className)
                    Class.forName((className[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                candidates[0] = firstCandidate
                val secondTextHolder = arrayOfNulls<Any>(1)
                decodeTable(null, true, intArrayOf(), secondTextHolder)
                val secondText = (secondTextHolder[0] as String).intern()
                val secondCandidate = try {
                    val ctorArgs = arrayOf<Any?>(secondText)
                    val classLength = TextUtils.lastIndexOf("", '0', 0, 0) + 39
                    val className = arrayOfNulls<Any>(1)
                    decodeBlocks("", classLength, className)
                    Class.forName((className[0] as String).intern())
                        .getDeclaredConstructor(String::class.java)
                        .newInstance(*ctorArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                candidates[1] = secondCandidate
                // target and targetName both come from no-argument methods invoked on the context;
                // details then comes from a method on target that takes targetName and the Int 64.
                val target = try {
                    val className = arrayOfNulls<Any>(1)
                    decodeTable("", true, intArrayOf(), className)
                    val owner = Class.forName((className[0] as String).intern())
                    val nameLength = 17 - TextUtils.getOffsetBefore("", 0)
                    val methodName = arrayOfNulls<Any>(1)
                    decodeBlocks("", nameLength, methodName)
                    owner.getMethod((methodName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val targetName = try {
                    val className = arrayOfNulls<Any>(1)
                    decodeTable("", true, intArrayOf(), className)
                    val owner = Class.forName((className[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeTable(null, true, intArrayOf(), methodName)
                    owner.getMethod((methodName[0] as String).intern()).invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val details = try {
                    val callArgs = arrayOfNulls<Any>(2)
                    callArgs[1] = 64
                    callArgs[0] = targetName
                    val classLength = 33 - TextUtils.indexOf("", "", 0)
                    val className = arrayOfNulls<Any>(1)
                    decodeBlocks("", classLength, className)
                    val owner = Class.forName((className[0] as String).intern())
                    val methodName = arrayOfNulls<Any>(1)
                    decodeTable("", true, intArrayOf(), methodName)
                    owner.getMethod((methodName[0] as String).intern(), String::class.java, Int::class.javaPrimitiveType)
                        .invoke(target, *callArgs)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The array read from the decoded field of details drives the outer loop; an empty
                // array ends the search with no match.
                val detailsClassName = arrayOfNulls<Any>(1)
                decodeTable("", true, intArrayOf(), detailsClassName)
                val detailsClass = Class.forName((detailsClassName[0] as String).intern())
                val complexValue = TypedValue.complexToFloat(0)
                val fieldLength = 10 - (if (complexValue > 0.0f) 1 else if (complexValue == 0.0f) 0 else -1)
                val fieldName = arrayOfNulls<Any>(1)
                decodeBlocks("", fieldLength, fieldName)
                for (entry in detailsClass.getField((fieldName[0] as String).intern()).get(details) as Array<*>) {
                    val entryTextLength = View.resolveSize(0, 0) + 5
                    val entryTextHolder = arrayOfNulls<Any>(1)
                    decodeBlocks("", entryTextLength, entryTextHolder)
                    val entryText = (entryTextHolder[0] as String).intern()
                    // For each entry, a factory comes from a static single-String method, the
                    // entry's bytes come from a no-argument method on the entry, and the factory
                    // then parses those bytes from a ByteArrayInputStream.
                    val factory = try {
                        val callArgs = arrayOf<Any?>(entryText)
                        val classLength = 36 - TextUtils.indexOf("", '0', 0, 0)
                        val className = arrayOfNulls<Any>(1)
                        decodeBlocks("", classLength, className)
                        val owner = Class.forName((className[0] as String).intern())
                        val methodName = arrayOfNulls<Any>(1)
                        decodeTable("", false, intArrayOf(), methodName)
                        owner.getMethod((methodName[0] as String).intern(), String::class.java).invoke(null, *callArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val entryBytes = try {
                        val className = arrayOfNulls<Any>(1)
                        decodeTable("", true, intArrayOf(), className)
                        val owner = Class.forName((className[0] as String).intern())
                        val methodName = arrayOfNulls<Any>(1)
                        decodeTable("", true, intArrayOf(), methodName)
                        owner.getMethod((methodName[0] as String).intern()).invoke(entry) as ByteArray
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    val stream = ByteArrayInputStream(entryBytes)
                    val parsed = try {
                        val callArgs = arrayOf<Any?>(stream)
                        val classLength = (ViewConfiguration.getTouchSlop() shr 8) + 37
                        val className = arrayOfNulls<Any>(1)
                        decodeBlocks("", classLength, className)
                        val owner = Class.forName((className[0] as String).intern())
                        val methodName = arrayOfNulls<Any>(1)
                        decodeTable("", true, intArrayOf(), methodName)
                        owner.getMethod((methodName[0] as String).intern(), InputStream::class.java)
                            .invoke(factory, *callArgs)
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // Each parsed value is compared with both candidates using equals (Kotlin ==).
                    // The first equal pair returns at once, so later entries and candidates are
                    // not examined.
                    for (index in 0 until 2) {
                        val candidate = candidates[index]
                        val actual = try {
                            val classLength = ExpandableListView.getPackedPositionGroup(0L) + 34
                            val className = arrayOfNulls<Any>(1)
                            decodeBlocks("", classLength, className)
                            val owner = Class.forName((className[0] as String).intern())
                            val methodName = arrayOfNulls<Any>(1)
                            decodeTable("", true, intArrayOf(), methodName)
                            owner.getMethod((methodName[0] as String).intern()).invoke(parsed)
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        if (candidate == actual) {
                            val result = arrayOfNulls<Any>(4)
                            val first = IntArray(1)
                            result[0] = first
                            val second = IntArray(1)
                            result[1] = second
                            result[3] = IntArray(1)
                            first[0] = value
                            // value xor 1 flips the lowest bit, so a caller can tell a match from
                            // the other paths by comparing slots 0 and 1: for value 6, slot 1
                            // holds 7 here and 6 on the other paths.
                            second[0] = value xor 1
                            result[2] = null
                            val time = System.currentTimeMillis().toInt()
                            val invertedTime = time.inv()
                            // As on the null-context path, the time terms cancel per bit: each bit
                            // contributes 0, 1 or 2, weighted by 959, whatever the time is, so
                            // seed is constant.
                            val seed = ((0xeb799e07.toInt() or invertedTime).inv() or (time or 0x4830b30).inv()) * 959 +
                                478632367 +
                                ((time or 0xeb799e07.toInt()).inv() or (invertedTime or 0x4830b30).inv()) * 959
                            val computed = try {
                                val callArgs = arrayOfNulls<Any>(3)
                                callArgs[2] = seed
                                // The middle argument 16 sets this call apart from the other two
                                // paths, which pass 0.
                                callArgs[1] = 16
                                callArgs[0] = key
                                var method = ReflectionCache.cache.get(methodKey)
                                if (method == null) {
                                    // These loadClass arguments use other platform calls but
                                    // evaluate to the same (1937, 0, 20): an edge slop below 65536
                                    // shifted right by 16 is 0, getCapsMode with no requested
                                    // modes returns 0, and '0' has no mirror, so 48 - 28 is 20.
                                    val owner = ReflectionCache.loadClass(
                                        (ViewConfiguration.getEdgeSlop() shr 16) + 1937,
                                        TextUtils.getCapsMode("", 0, 0).toChar(),
                                        AndroidCharacter.getMirror('0').code - 28
                                    ) as Class<*>
                                    val base: Byte = 0
                                    val same = base
                                    val name = arrayOfNulls<Any>(1)
                                    decodeLookup(base, same, same.toShort(), name)
                                    method = owner.getMethod(
                                        name[0] as String, Int::class.javaPrimitiveType,
                                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                                    )
                                    ReflectionCache.cache.put(methodKey, method)
                                }
                                (method as Method).invoke(null, *callArgs) as Int
                            } catch (e: Throwable) {
                                throw e.cause ?: e
                            }
                            (result[3] as IntArray)[0] = computed
                            return result
                        }
                    }
                }
            } catch (ignored: Throwable) {
                // Any failure falls through to the default result.
            }
            // Default layout, reached when the context is non-null and either no candidate matched
            // or an exception occurred; slot 1 holds value unchanged.
            val result = arrayOfNulls<Any>(4)
            val first = IntArray(1)
            result[0] = first
            val second = IntArray(1)
            result[1] = second
            result[3] = IntArray(1)
            first[0] = value
            second[0] = value
            result[2] = null
            val time = System.currentTimeMillis().toInt()
            // The time terms cancel here too: wherever a bit of time could matter, the constants
            // fix that bit's weighted sum, so seed is the same on every call.
            val seed = -803620712 + ((time or 0x67f5d14).inv() or 0xed75efeb.toInt()) * -668 +
                (0x67f5d14 or (0xed75efeb.toInt() or time).inv()) * 1336 +
                (time or 0xef7fffff.toInt()) * 668
            val computed = try {
                val callArgs = arrayOfNulls<Any>(3)
                callArgs[2] = seed
                callArgs[1] = zero
                callArgs[0] = key
                var method = ReflectionCache.cache.get(methodKey)
                if (method == null) {
                    // Drawable.resolveOpacity(0, 0) returns 0 because its two arguments are equal,
                    // which gives 20; with the zero shifts, the triple matches the other two
                    // paths.
                    val owner = ReflectionCache.loadClass(
                        1937 - (ViewConfiguration.getTapTimeout() shr 16),
                        (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar(),
                        20 - Drawable.resolveOpacity(0, 0)
                    ) as Class<*>
                    val base: Byte = 0
                    val same = base
                    val name = arrayOfNulls<Any>(1)
                    decodeLookup(base, same, same.toShort(), name)
                    method = owner.getMethod(
                        name[0] as String, Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                    )
                    ReflectionCache.cache.put(methodKey, method)
                }
                (method as Method).invoke(null, *callArgs) as Int
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
            (result[3] as IntArray)[0] = computed
            return result
        }

        // Builds a method name from the name byte table.
        private fun decodeName(first: Byte, start: Int, count: Byte): String {
            // Builds 1 - 3 × count bytes: the first byte is start + 65, and each later byte
            // subtracts the next table entry, read from index first × 4 + 4 onward. Every caller
            // passes count 0, so the buffer has one byte, the table is not read, and the name is
            // the single character with code start + 65 (65, 66, 68 or 71 for the callers here).
            val table = nameBytes
            var value = start + 65
            val tripled = count * 3
            var index = first * 4 + 4
            // count must be zero or negative; a positive count makes the size 1 - 3 × count
            // negative, and the ByteArray constructor throws.
            val buffer = ByteArray(1 - tripled)
            val last = 0 - tripled
            var position: Int
            // With a null table, value is lowered by the start index and reading begins one entry
            // later; the !! dereference still throws if more than one byte is needed.
            if (table == null) {
                var skipped = index
                skipped++
                position = 0
                value = -index + value
                index = skipped
            } else {
                position = 0
            }
            while (true) {
                buffer[position] = value.toByte()
                val next = position + 1
                // The loop stops right after writing position last = -3 × count, so exactly 1 - 3
                // × count bytes are produced.
                if (position == last) {
                    return String(buffer, Charsets.ISO_8859_1)
                }
                val step = table!![index]
                index++
                position = next
                value = -step + value
            }
        }

        // Builds a method name from the lookup byte table.
        private fun decodeLookup(first: Byte, second: Byte, count: Short, out: Array<Any?>) {
            // Uses the same scheme as decodeName, except that each byte adds the next table entry;
            // it starts from 99 - 4 × first and reads from index 4 - 4 × second onward. Callers
            // pass all zeros, so the name is the single character with code 99 and the table is
            // not read.
            val table = lookupBytes
            val doubled = count * 2
            var value = 99 - first * 4
            var index = 3 - second * 4
            // count must be zero or negative; the buffer holds 1 - 2 × count bytes, and the loop
            // ends after writing position -2 × count.
            val buffer = ByteArray(1 - doubled)
            val last = 0 - doubled
            var position: Int
            // With a null table, the starting value becomes index + last instead of 99 - 4 ×
            // first.
            if (table == null) {
                value = index + last
                position = 0
            } else {
                position = 0
            }
            while (true) {
                buffer[position] = value.toByte()
                val next = position + 1
                if (position == last) {
                    out[0] = String(buffer, Charsets.ISO_8859_1)
                    return
                }
                index++
                val step = table!![index]
                position = next
                value = step + value
            }
        }
    }
}
