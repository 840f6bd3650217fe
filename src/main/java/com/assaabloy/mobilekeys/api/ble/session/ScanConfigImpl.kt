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

    companion object {
        private val METHOD_NAME_BYTES = byteArrayOf()
        private val CIPHER_MASK = 0xd3db8f8f20f6871auL.toLong()
        private val cipherKey: Long = -9025010888762279229L
        private val cipherSalt: Int = 553027354
        private val cipherChar: Char = '\u871a'

        private val primaryServiceUuid: UUID =
            UUID.fromString(
                decrypt(
                    -1 - KeyEvent.getModifierMetaStateMask().toByte(), "",
                    (TextUtils.indexOf("", '0', 0, 0) + 1).toChar(), "", ""
                ).intern()
            )
        private val secondaryServiceUuid: UUID =
            UUID.fromString(
                decrypt(
                    TextUtils.indexOf("", '0', 0, 0) + 1, "",
                    Color.alpha(0).toChar(), "", ""
                ).intern()
            )

        /**
         * Decodes an obfuscated string literal.
         */
        private fun decrypt(shift: Int, data: String?, seed: Char, shiftKey: String?, seedKey: String?): String {
            val seedKeyChars = seedKey?.toCharArray()
            val shiftKeyChars = shiftKey?.toCharArray()
            val dataChars = data?.toCharArray()
            val state = CipherState()
            val seedLength = seedKeyChars!!.size
            val seeded = CharArray(seedLength)
            val shiftLength = shiftKeyChars!!.size
            val shifted = CharArray(shiftLength)
            System.arraycopy(seedKeyChars, 0, seeded, 0, seedLength)
            System.arraycopy(shiftKeyChars, 0, shifted, 0, shiftLength)
            seeded[0] = (seeded[0].code xor seed.code).toChar()
            shifted[2] = (shifted[2].code + shift).toChar()
            val dataLength = dataChars!!.size
            val result = CharArray(dataLength)
            state.index = 0
            while (state.index < dataLength) {
                val keyIndex = try {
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
                val step = seeded[state.index % 4].code * 32718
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
                val product = seeded[mixIndex].code * 32718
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
                shifted[mixIndex] = mixed
                seeded[mixIndex] = state.value
                val position = state.index
                val dataChar = dataChars[state.index]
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
            var value = 104 - offset
            val last = count * 4
            val source = METHOD_NAME_BYTES
            var position = start + 4
            val out = ByteArray(last + 1)
            var i = 0
            while (true) {
                position++
                out[i] = value.toByte()
                if (i == last) {
                    return String(out, Charsets.ISO_8859_1)
                }
                val b = source[position]
                i++
                value = -b + value
            }
        }
    }

    private var rssi: RssiSensitivity?
    private var mode: ScanMode?
    private val openingTriggers: OpeningTriggerMediator
    private lateinit var codeUuidMap: MutableMap<Int, UuidPair>
    private val connectionParams: ReaderConnectionParams?
    private val scanningParams: ReaderScanningParams?
    private var btMode: BluetoothMode?
    private val allowBackground: Boolean
    private val stopsScanningOnConnect: Boolean
    private val attemptPredicate: AttemptBlePredicate?
    private val vendorData: SparseArray<ByteArray>?
    private var handover: BleHandover?

    init {
        InputValidator.validateNotNull(
            openingTriggerMediator,
            decrypt(TextUtils.indexOf("", "", 0, 0), "", (ViewConfiguration.getEdgeSlop() shr 16).toChar(), "", "").intern()
        )
        val scrollFriction = ViewConfiguration.getScrollFriction()
        InputValidator.validateNotNull(
            rssiSensitivity,
            decrypt(
                (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1) - 1833804116, "",
                (29046 - TextUtils.indexOf("", "")).toChar(), "", ""
            ).intern()
        )
        InputValidator.validateNotNull(
            scanMode,
            decrypt(View.MeasureSpec.getMode(0), "", (ViewConfiguration.getScrollDefaultDelay() shr 16).toChar(), "", "").intern()
        )

        initLockServiceCodes(lockServiceCodes)
        this.rssi = rssiSensitivity
        this.mode = scanMode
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
        return UUID(
            uuid.mostSignificantBits,
            uuid.leastSignificantBits or lockServiceCode.toLong()
        )
    }

    private fun initLockServiceCodes(lockServiceCodes: List<Int>?) {
        InputValidator.validateNotNull(
            lockServiceCodes,
            decrypt(
                ExpandableListView.getPackedPositionGroup(0L), "",
                (32254 - KeyEvent.normalizeMetaState(0)).toChar(), "", ""
            ).intern()
        )
        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        val minVolume = AudioTrack.getMinVolume()
        InputValidator.validateNotEmpty(
            lockServiceCodes,
            decrypt(
                (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) - 1, "",
                (32254 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1)).toChar(), "", ""
            ).intern()
        )
        for (lockServiceCode in lockServiceCodes!!) {
            if (!(lockServiceCode > 0 && lockServiceCode <= 0xffffff)) {
                val volume = AudioTrack.getMinVolume()
                val prefix = decrypt(
                    -797730365 - View.resolveSize(0, 0), "",
                    ((if (volume > 0.0f) 1 else if (volume == 0.0f) 0 else -1) + 64127).toChar(), "", ""
                ).intern()
                throw IllegalArgumentException(prefix + lockServiceCode)
            }
        }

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

    override fun setLockServiceCodes(vararg lockServiceCodes: Int) {
        val codes: MutableList<Int> = ArrayList()
        for (code in lockServiceCodes) {
            codes.add(code)
        }
        initLockServiceCodes(codes)
        listener?.onStopped()
    }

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

    override fun setScanMode(scanMode: ScanMode?) {
        InputValidator.validateNotNull(
            scanMode,
            decrypt(ExpandableListView.getPackedPositionGroup(0L), "", Color.alpha(0).toChar(), "", "").intern()
        )
        this.mode = scanMode

        val l = listener
        l?.onStopped()
    }

    override fun allowBackgroundScanning(): Boolean {
        return allowBackground
    }

    override fun setRssiSensitivity(rssiSensitivity: RssiSensitivity?) {
        InputValidator.validateNotNull(
            rssiSensitivity,
            decrypt(
                (ViewConfiguration.getMaximumDrawingCacheSize() shr 24) - 1833804115, "",
                (29046 - (KeyEvent.getMaxKeyCode() shr 16)).toChar(), "", ""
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
                -525088476 - (ViewConfiguration.getDoubleTapTimeout() shr 16), "",
                (TextUtils.indexOf("", "", 0, 0) + 17882).toChar(), "", ""
            ).intern()
        )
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

    override fun setBleHandover(bleHandover: BleHandover?) {
        this.handover = bleHandover
    }

    override fun connectingToReaderStopsScanning(): Boolean {
        return this.stopsScanningOnConnect
    }
}
