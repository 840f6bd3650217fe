/*
 * Holds a mutable BLE scanning configuration: lock service codes, RSSI sensitivity, scan mode,
 * opening triggers, reader connection and scanning parameters, Bluetooth mode, handover and vendor
 * data. Each lock service code is mapped to a pair of service UUIDs, made by OR-ing the code into
 * the low bits of two base UUIDs kept in the companion object. The constructor checks the required
 * arguments before storing them, and initLockServiceCodes builds the code map both at construction
 * and when setLockServiceCodes replaces it. Changing the scan mode or the lock codes calls
 * listener.onStopped, and changing the Bluetooth mode calls listener.onModeChanged. Validation
 * messages and both base UUIDs come from decrypt, which steps a CipherState through methods found
 * by reflection and kept in ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.ble.session

import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanSettings
import android.graphics.Color
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.AttemptBlePredicate
import com.assaabloy.mobilekeys.api.ble.BleHandover
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams
import com.assaabloy.mobilekeys.api.ble.ReaderScanningParams
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ScanMode
import com.assaabloy.mobilekeys.api.ble.util.UuidPair
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.util.InputValidator
import com.stringcipher.core.CipherState
import java.lang.reflect.Method
import java.util.UUID

/**
 * The listener this class notifies is not declared here. The optional arguments (connection and
 * scanning params, Bluetooth mode, predicate, vendor data, handover) are stored as given, even
 * when null.
 */
class ScanConfigImpl(
    lockServiceCodes: List<Int>?, rssiSensitivity: RssiSensitivity?, scanMode: ScanMode?,
    openingTriggerMediator: List<OpeningTrigger>?,
    connectionParams: ReaderConnectionParams?,
    readerScanningParams: ReaderScanningParams?,
    btMode: BluetoothMode?,
    allowBackgroundScanning: Boolean,
    stopsScanningOnConnect: Boolean,
    attemptPredicate: AttemptBlePredicate?,
    defaultAdvertisementVendorData: SparseArray<ByteArray>?,
    bleHandover: BleHandover?
) : BluetoothModeNotifier(), ScanConfiguration {

    /**
     * Both base UUIDs are computed once, when the companion is first initialised, so a failure in
     * decrypt or UUID.fromString fails class loading.
     */
    companion object {
        /**
         * methodName reads its bytes from this array, and its size is passed as the offset
         * argument in the first reflective lookup.
         */
        private val METHOD_NAME_BYTES = byteArrayOf()
        /**
         * decrypt XORs this mask with each of the three constants below before they are combined
         * with a data character.
         */
        private val CIPHER_MASK = 0xd3db8f8f20f6871auL.toLong()
        private val cipherKey: Long = -9025010888762279229L
        private val cipherSalt: Int = 553027354
        private val cipherChar: Char = '\u871a'

        /**
         * This UUID is passed as the manufacturer UUID to createUuidPair, so it becomes the first
         * UUID of every pair. UUID.fromString throws IllegalArgumentException if the decoded text
         * is not a valid UUID.
         */
        private val primaryServiceUuid: UUID =
            UUID.fromString(
                decrypt(
                    -1 - KeyEvent.getModifierMetaStateMask().toByte(), "\ud144\u0cba\ufda6\u7ff0\ue8fd\u596a\u0330\ub1c6\u3575\u9d3a\u8040\u6892\uf0a0\u002f\u65c9\u969a\u0e80\u30f2\uce65\u07f2\u45d0\uf7a2\u8e68\u2957\u79a0\uc752\u6839\uc1bd\ud2f7\u9393\ud9c8\u2aaa\u6f80\uaff2\ua118\u4d5a",
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(), "\u0035\u0055\u002f\u0078", "\u0064\u006c\u002c\u0057"
                ).intern()
            )
        /**
         * This UUID is passed as the default UUID to createUuidPair, so it becomes the second UUID
         * of every pair.
         */
        private val secondaryServiceUuid: UUID =
            UUID.fromString(
                decrypt(
                    TextUtils.indexOf("", '0', 0, 0) + 1, "\ucf10\uc3be\u8172\ub1a2\ud343\uf930\uff3e\uf28d\u48f7\u3db8\ue7aa\u86e8\ue9c2\ub295\u52eb\u9da0\uc782\u5288\u2b97\u7488\ube12\u9778\uddba\ubced\u7e02\ud208\ub46b\u0a47\u40b5\u2109\u9e1a\ue090\u7fa2\ua868\u078a\ubd20",
                    Color.alpha(0).toChar(), "\u0041\u002e\u0030\u002c", "\u0044\u0044\u0030\u0024"
                ).intern()
            )

        /**
         * Decodes an obfuscated string literal.
         */
        private fun decrypt(shift: Int, data: String?, seed: Char, shiftKey: String?, seedKey: String?): String {
            // The three string arguments are required: the non-null assertions below throw
            // NullPointerException if any of them is null.
            val seedKeyChars = seedKey?.toCharArray()
            val shiftKeyChars = shiftKey?.toCharArray()
            val dataChars = data?.toCharArray()
            val state = CipherState()
            val seedLength = seedKeyChars!!.size
            val seeded = CharArray(seedLength)
            val shiftLength = shiftKeyChars!!.size
            val shifted = CharArray(shiftLength)
            // The work is done on copies, because both key arrays are overwritten inside the loop.
            System.arraycopy(seedKeyChars, 0, seeded, 0, seedLength)
            System.arraycopy(shiftKeyChars, 0, shifted, 0, shiftLength)
            // Only the first seed-key character and the third shift-key character are changed, so
            // the seed key needs at least one character and the shift key at least three. Every
            // caller passes four-character keys.
            seeded[0] = (seeded[0].code xor seed.code).toChar()
            shifted[2] = (shifted[2].code + shift).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            // state.index is both the loop counter and the position the reflective methods read
            // from the shared state object.
            state.index = 0
            // One output character is produced for each data character, so the result has the same
            // length as data.
            while (state.index < dataLength) {
                val keyIndex = try {
                    // Each reflective method is looked up once per integer key and then reused
                    // from ReflectionCache.methodCache by later iterations and later decrypt
                    // calls.
                    var method = ReflectionCache.methodCache[1676629951]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            1654 - KeyEvent.normalizeMetaState(0),
                            (49745 - ((Process.getThreadPriority(0) + 20) shr 6)).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 19
                        ) as Class<*>
                        val marker: Byte = -1
                        method = type.getMethod(
                            methodName(marker.toInt(), (marker + 1).toShort(), METHOD_NAME_BYTES.size.toByte().toInt()),
                            Any::class.java
                        )
                        ReflectionCache.methodCache[1676629951] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    // Unwraps the cause, such as the target exception of a failed invoke, so
                    // callers see the underlying exception. Lookup failures that have no cause are
                    // rethrown unchanged.
                    throw e.cause ?: e
                }
                val mixIndex = try {
                    var method = ReflectionCache.methodCache[-1484491864]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            View.MeasureSpec.makeMeasureSpec(0, 0) + 1858,
                            (35385 - Gravity.getAbsoluteGravity(0, 0)).toChar(),
                            (ViewConfiguration.getKeyRepeatDelay() shr 16) + 20
                        ) as Class<*>
                        val marker: Byte = -1
                        val next = (marker + 1).toByte()
                        method = type.getMethod(
                            methodName(marker.toInt(), next.toShort(), (next + 3).toByte().toInt()),
                            Any::class.java
                        )
                        ReflectionCache.methodCache[-1484491864] = method
                    }
                    (method as Method).invoke(null, state) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // The index modulo 4 keeps reads inside the four-character seed key. For example,
                // a seed character with code 65 gives 65 * 32718 = 2126670.
                val step = seeded[state.index % 4].code * 32718
                // keyIndex comes from the reflective call and must fall inside the shifted array,
                // which is 0 to 3 for four-character keys.
                val keyChar = shifted[keyIndex]
                try {
                    var method = ReflectionCache.methodCache[480127964]
                    if (method == null) {
                        val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                        val type = ReflectionCache.loadClass(
                            (if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1) + 1996,
                            (MotionEvent.axisFromString("") + 1).toChar(),
                            19 - TextUtils.indexOf("", '0', 0)
                        ) as Class<*>
                        val marker: Byte = -1
                        val next = (marker + 1).toByte()
                        method = type.getMethod(
                            methodName(marker.toInt(), next.toShort(), next.toInt()),
                            Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methodCache[480127964] = method
                    }
                    (method as Method).invoke(null, state, step, keyChar.code)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // mixIndex must also fall inside the seeded array, which it indexes here and again
                // below.
                val product = seeded[mixIndex].code * 32718
                // This reads the same shifted slot as keyChar, the one chosen by keyIndex.
                val mixChar = shifted[keyIndex]
                val mixed = try {
                    var method = ReflectionCache.methodCache[-1202736295]
                    if (method == null) {
                        method = (ReflectionCache.loadClass(
                            TextUtils.getOffsetAfter("", 0) + 587,
                            ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 51229).toChar(),
                            KeyEvent.getDeadChar(0, 0) + 63
                        ) as Class<*>).getMethod("", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache[-1202736295] = method
                    }
                    (method as Method).invoke(null, product, mixChar.code) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Writing back into both key arrays means each later character is decoded with
                // keys changed by earlier iterations.
                shifted[mixIndex] = mixed
                // The slot just set from state.value is the one used for this character's output
                // on the next statement.
                seeded[mixIndex] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
                // The output character is the XOR of the new seed slot, the data character and the
                // three mask-XORed constants. The salt term is cut to 32 bits, the char term to 16
                // bits, and the final toChar keeps only the low 16 bits of the whole XOR.
                result[position] = ((seeded[mixIndex].code xor dataChar.code).toLong() xor
                        (cipherKey xor CIPHER_MASK) xor
                        (cipherSalt.toLong() xor CIPHER_MASK).toInt().toLong() xor
                        (cipherChar.code.toLong() xor CIPHER_MASK).toInt().toChar().code.toLong()).toInt().toChar()
                state.index++
            }
            return String(result)
        }

        /**
         * Builds a reflective method name from [METHOD_NAME_BYTES].
         */
        private fun methodName(start: Int, count: Short, offset: Int): String {
            // The builder writes the current value, then subtracts the next source byte from it,
            // producing count * 4 + 1 bytes. With count 0, as in all three calls here, it returns
            // a single byte equal to 104 - offset before reading the source at all. With offset 3,
            // for example, that byte is 101.
            var value = 104 - offset
            val last = count * 4
            val source = METHOD_NAME_BYTES
            // position is advanced before each read, so with start -1 the first byte read from the
            // source is at index 4.
            var position = start + 4
            val out = ByteArray(last + 1)
            var i = 0
            while (true) {
                position++
                out[i] = value.toByte()
                // The bytes are decoded as ISO-8859-1, so each byte becomes exactly one character.
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = source[position]
                i++
                value = -b + value
            }
        }
    }

    /**
     * rssi can be replaced through setRssiSensitivity, which rejects null.
     */
    private var rssi: RssiSensitivity?
    private var mode: ScanMode?
    private val openingTriggers: OpeningTriggerMediator
    /**
     * This map is assigned only inside initLockServiceCodes. It is built during init and replaced
     * as a whole by setLockServiceCodes.
     */
    private lateinit var codeUuidMap: MutableMap<Int, UuidPair>
    private val connectionParams: ReaderConnectionParams?
    private val scanningParams: ReaderScanningParams?
    private var btMode: BluetoothMode?
    private val allowBackground: Boolean
    /**
     * connectingToReaderStopsScanning returns this value.
     */
    private val stopsScanningOnConnect: Boolean
    /**
     * attemptBlePredicate returns this value, which may be null.
     */
    private val attemptPredicate: AttemptBlePredicate?
    private val vendorData: SparseArray<ByteArray>?
    private var handover: BleHandover?

    init {
        // Opening triggers, RSSI sensitivity and scan mode are checked before any field is
        // assigned. A null in any of them stops construction with the validator's error.
        InputValidator.validateNotNull(
            openingTriggerMediator,
            decrypt(TextUtils.indexOf("", "", 0, 0), "\uc937\u11d0\u8d33\u6ce6\ue205\uf34c\ude13\ue176\uf446\u6cff\uce9b\u6231\ub469\u6a74\u85d7\ue19e\u9371\u1163\ud8e7\u69ea\u26ac\ua5a8\uc58b\ud4fa\ue19c\ub0b4\ue871\u993e\u1942\uad93\ub368\uac42", (ViewConfiguration.getEdgeSlop() shr 16).toChar(), "\u0039\u0043\u005a\u0070", "\u003c\u005f\u0045\u0061").intern()
        )
        val scrollFriction = ViewConfiguration.getScrollFriction()
        InputValidator.validateNotNull(
            rssiSensitivity,
            decrypt(
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1833804116, "\u6107\u69e6\ude42\u7d82\ua872\u8608\udb93\u255e\u9f20\u4a05\u1260\u7957\u7e30\uf17d\ua1c0\u8659\u1504\u913c\ud79a\u6b9d\ua509\ua0a7\u2706\ue9bd\uf409\ud8eb\ue2cc\uf329\u9f47\ufe7c\ub3c5\u6ae5",
                (29046 - TextUtils.indexOf("", "")).toChar(), "\u0072\u0072\u004f\u0038", "\u002d\u005f\u0062\u0077"
            ).intern()
        )
        InputValidator.validateNotNull(
            scanMode,
            decrypt(View.MeasureSpec.getMode(0), "\ud543\u4413\ua2fb\u0fa0\u50ab\udc5b\ue952\ufec9\ud932\ub605\u6fd7\u55f3\u4b8e\ua8f0\ufe3c\u2f97\ueade\u8760\ufcd0\u86fd\ud8fa\u151e\u3df7\ua504\uf886", (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), "\u0059\u006e\u002d\u0073", "\u0078\u002f\u006b\u006c").intern()
        )

        // Lock service codes are checked and mapped before the other fields are set. This step
        // touches only codeUuidMap and the companion's UUIDs.
        initLockServiceCodes(lockServiceCodes)
        this.rssi = rssiSensitivity
        this.mode = scanMode
        // The triggers go into a new mediator held by this configuration, and
        // getRootOpeningTrigger returns that same mediator instance.
        openingTriggers = OpeningTriggerMediator()
        openingTriggers.addAll(openingTriggerMediator)
        this.connectionParams = connectionParams
        this.scanningParams = readerScanningParams
        this.btMode = btMode
        this.allowBackground = allowBackgroundScanning
        this.stopsScanningOnConnect = stopsScanningOnConnect
        this.attemptPredicate = attemptPredicate
        this.vendorData = defaultAdvertisementVendorData
        this.handover = bleHandover
    }

    /**
     * The first UUID of the pair comes from the manufacturer base and the second from the default
     * base, both carrying the same code.
     */
    private fun createUuidPair(manufacturerUUID: UUID, defaultUUID: UUID, lockServiceCode: Int): UuidPair {
        return UuidPair(
            deriveUuid(manufacturerUUID, lockServiceCode),
            deriveUuid(defaultUUID, lockServiceCode)
        )
    }

    /**
     * Derives a UUID for the given lock service code by OR-ing the code into the least
     * significant bits of the given [UUID].
     *
     * @param uuid the [UUID] to base the derived one on.
     * @param lockServiceCode the lock service code to use for generating the derived UUID value.
     * @return the derived UUID value.
     */
    private fun deriveUuid(uuid: UUID, lockServiceCode: Int): UUID {
        // Only the least significant 64 bits change. For example, base low bits ending in 000000
        // with code 0x1234 end in 001234. Bits already set in the base stay set, because OR merges
        // rather than replaces.
        return UUID(
            uuid.mostSignificantBits,
            uuid.leastSignificantBits or lockServiceCode.toLong()
        )
    }

    /**
     * The list must be non-null and non-empty, and every code must be between 1 and 0xffffff.
     * Because the map is rebuilt only after all checks pass, a rejected list leaves the previous
     * map in place.
     */
    private fun initLockServiceCodes(lockServiceCodes: List<Int>?) {
        InputValidator.validateNotNull(
            lockServiceCodes,
            decrypt(
                ExpandableListView.getPackedPositionGroup(0L), "\ud267\ua4c0\u5abc\u91b2\u1f38\u2156\u7945\u6955\ua712\u04b4\u9ffe\ua204\ub764\u5abb\u7d9e\u1a6c\u811b\ubdd2\u0cde\u2bdc\uaaaf\uaa7f\u5465\u9300\uea8f\u4e5f\u7409\uedea\u593b\u5eb1\u1efe\u1203\u2ed7",
                (32254 - KeyEvent.normalizeMetaState(0)).toChar(), "\u004c\u0024\u002b\u0044", "\u003b\u0051\u0054\u006b"
            ).intern()
        )
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val minVolume = AudioTrack.getMinVolume()
        InputValidator.validateNotEmpty(
            lockServiceCodes,
            decrypt(
                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1, "\u4634\ue4f7\ubddb\u7b65\uc35d\u5219\u451c\u1dee\u2cff\u8b2f\u1d13\u6e47\ub599\u5300\u005b\ud82f\u7a86\u36c9\u9f5b\u4baf\ud4e2\ud3f4\u7f30\u53c3\u7152\uf964\u548c\uf979\uedd6\u3611\ubbd3\ubcfc\uadf2\u4a9d",
                (32254 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(), "\u0075\u0044\u0036\u0022", "\u0074\u0029\u0030\u006d"
            ).intern()
        )
        for (lockServiceCode in lockServiceCodes!!) {
            // Zero, negative codes and anything from 0x1000000 (16777216) upward are rejected,
            // which keeps a code within the low 24 bits that deriveUuid ORs into.
            if (!(lockServiceCode > 0 && lockServiceCode <= 0xffffff)) {
                val volume = AudioTrack.getMinVolume()
                val prefix = decrypt(
                    -797730365 - View.resolveSize(0, 0), "\ua039\u1744\uc3ce\ua661\u4a76\u04bd\ua89e\u541c\ud62a\u8c83\u48e5\ub9e7\u5476\u2287\ub44b\u7c5e\uc410\ucbed\u350d\u3d59\u1bf6\ua137\ue471\u8d08\u34c3\ufefe\u534e",
                    ((if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 64127).toChar(), "\u004f\u0071\u0071\u0063", "\u0034\u0035\u0067\u0076"
                ).intern()
                // The error message is the decoded prefix followed by the first out-of-range code
                // found.
                throw IllegalArgumentException(prefix + lockServiceCode)
            }
        }

        // A fresh HashMap is built rather than the old one changed, and duplicate codes collapse
        // into a single entry.
        this.codeUuidMap = HashMap()
        for (code in lockServiceCodes) {
            val pair = createUuidPair(primaryServiceUuid, secondaryServiceUuid, code)
            codeUuidMap[code] = pair
        }
    }

    override fun getReaderConnectionParams(): ReaderConnectionParams? {
        return connectionParams
    }

    override fun getReaderScanningParams(): ReaderScanningParams? {
        return scanningParams
    }

    /**
     * The vararg is copied into a list and validated like the constructor's codes. An empty call
     * fails the not-empty check, and onStopped runs only after the new map is in place.
     */
    override fun setLockServiceCodes(vararg lockServiceCodes: Int) {
        val codes: MutableList<Int> = ArrayList()
        for (code in lockServiceCodes) {
            codes.add(code)
        }
        initLockServiceCodes(codes)
        listener?.onStopped()
    }

    /**
     * A copy of the map is returned, so callers cannot add or remove entries in this
     * configuration. The UuidPair values themselves are shared with the caller.
     */
    override fun lockServiceCodeUuids(): Map<Int, UuidPair> {
        return HashMap(codeUuidMap)
    }

    override fun getRootOpeningTrigger(): OpeningTriggerMediator {
        return openingTriggers
    }

    override fun scanMode(): ScanMode? {
        return mode
    }

    override fun attemptBlePredicate(): AttemptBlePredicate? {
        return attemptPredicate
    }

    /**
     * This getter and the next three assert non-null on scanningParams, so each throws
     * NullPointerException when the configuration was built without reader scanning params.
     */
    override fun scanFilterBuilder(): ScanFilter.Builder? {
        return scanningParams!!.scanFilterBuilder
    }

    override fun scanSettings(): ScanSettings? {
        return scanningParams!!.scanSettings
    }

    override fun scanTimeout(): Long {
        return scanningParams!!.scanTimeout
    }

    override fun scanCleanupInterval(): Long {
        return scanningParams!!.scanCleanupInterval
    }

    /**
     * A null mode is rejected before anything changes. A valid one is stored and then reported
     * through onStopped, even if it equals the current mode.
     */
    override fun setScanMode(scanMode: ScanMode?) {
        InputValidator.validateNotNull(
            scanMode,
            decrypt(ExpandableListView.getPackedPositionGroup(0L), "\u49c3\u0835\u515f\uad64\u3d45\ud905\u511c\u26bb\u7c1c\u3c03\u6211\u76b5\ub730\uf8be\u47e2\ud719\uf0a0\u39fe\u02ee\u78c3\u86e4\u0800\uc7e9\u8a5a\ua458", Color.alpha(0).toChar(), "\u0053\u0053\u0030\u0042", "\u003d\u0049\u004e\u0042").intern()
        )
        this.mode = scanMode

        val l = listener
        l?.onStopped()
    }

    override fun allowBackgroundScanning(): Boolean {
        return allowBackground
    }

    /**
     * Unlike setScanMode, this setter stores the new sensitivity without notifying the listener.
     */
    override fun setRssiSensitivity(rssiSensitivity: RssiSensitivity?) {
        InputValidator.validateNotNull(
            rssiSensitivity,
            decrypt(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 1833804115, "\ud805\uabc6\uc2f2\u5460\ube42\ua8e0\uf8eb\ubb86\u0f5c\u85f1\u4134\u9d13\u6484\u6201\u27e4\u6b35\u2230\u42c0\u292e\ue921\u62dd\u181b\u41b2\ua0a1\u9bdd\u77d7\ue578\uef35\u6d53\u0080\ub3b1\u5039",
                (29046 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(), "\u0046\u007e\u002a\u0075", "\u005a\u0047\u005c\u0078"
            ).intern()
        )
        this.rssi = rssiSensitivity
    }

    override fun rssiSensitivity(): RssiSensitivity? {
        return rssi
    }

    override fun defaultAdvertisementVendorData(): SparseArray<ByteArray>? {
        return vendorData
    }

    override fun bluetoothMode(): BluetoothMode? {
        return btMode
    }

    /**
     * Sets the Bluetooth mode to the given [BluetoothMode] value and notifies the listener
     * when it differs from the current one.
     */
    override fun setBluetoothModeIfSupported(newMode: BluetoothMode?) {
        InputValidator.validateNotNull(
            newMode,
            decrypt(
                -525088476 - (ViewConfiguration.getDoubleTapTimeout() shr 16), "\u5ca9\uc39f\uffc8\udfe2\u39c3\u5a7c\u6628\uf903\u3483\uf47a\ue274\u8ac3\u1776\ue7d7\u159e\u04a2\u2840\uaad3\u9663\ud859\u617c\ue3b3\u38e3\ude75\u4196\ua747\u024d\uc682\ud17f\u41ab",
                (TextUtils.indexOf("", "", 0, 0) + 17882).toChar(), "\u002e\u006f\u007a\u0074", "\u0064\u0040\u0043\u0041"
            ).intern()
        )
        // btMode is updated before onModeChanged runs, so the listener already sees the new mode
        // through bluetoothMode().
        val oldMode = btMode
        if (oldMode != newMode) {
            btMode = newMode
            val l = listener
            l?.onModeChanged(oldMode!!, newMode!!)
        }
    }

    override fun getBleHandover(): BleHandover? {
        return handover
    }

    /**
     * The handover is stored as given, with no null check and no listener notification.
     */
    override fun setBleHandover(bleHandover: BleHandover?) {
        this.handover = bleHandover
    }

    /**
     * Returns the stopsScanningOnConnect flag fixed at construction; no setter changes it.
     */
    override fun connectingToReaderStopsScanning(): Boolean {
        return this.stopsScanningOnConnect
    }
}
