/*
 * Coordinates a central BLE session controller, which scans, and a peripheral controller, which is
 * started, reset and stopped, according to the configured bluetooth mode. start builds the
 * controllers for the mode's roles and then starts them. stopAll tears them down and can wait,
 * through a semaphore, for each controller's stop callback before running a completion task. In
 * DUAL mode, pause/resume and screen on/off events decide whether the peripheral runs or NFC is
 * preferred, and reader connection events are forwarded to the API's reader connection controller.
 */
package com.assaabloy.mobilekeys.api.ble.session

import android.content.Context
import android.os.Process
import android.text.TextUtils
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory
import com.assaabloy.mobilekeys.api.ble.gatt.session.ReflectiveFactory
import com.assaabloy.mobilekeys.api.ble.reflect.BleConstants
import com.assaabloy.mobilekeys.api.ble.session.handshake.protocol.HandshakeProtocol
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeState
import com.assaabloy.mobilekeys.api.ble.util.ScreenOnOffReceiver
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.assaabloy.mobilekeys.api.internal.ReaderMode
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.ble.session.scan.reader.ReaderCache as ErrorFactory
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor
import com.assaabloy.mobilekeys.api.internal.reader2.ApduTransceiver
import com.assaabloy.mobilekeys.common.bytes.InvokeTask
import com.assaabloy.mobilekeys.common.bytes.ScreenStateHelper
import com.cipher.support.CharCursor
import java.lang.reflect.Method
import java.util.concurrent.Semaphore
import kotlin.math.sign

/**
 * Implements four listener interfaces so that it can hand itself to both controllers as their
 * callback target.
 */
internal class BleConnectionManager(
    private val context: Context,
    internal val scanConfiguration: ScanConfiguration,
    private val bleSettings: LooperExecutor,
    private val mobileKeys: MobileKeys,

    ) : ReaderConnectionListener,
    HandshakeState,
    BluetoothModeNotifier.ModeListener,
    ScreenOnOffReceiver.ScreenOnOffListener {
    /**
     * Built only when the mode has the peripheral role and null otherwise, which is why every use
     * is null-checked.
     */
    private var peripheralHandler: BleSessionController2? = null
    /**
     * Built only when the mode has the central role; safe calls turn each use into a no-op when it
     * is null.
     */
    private var centralHandler: BleSessionController? = null
    /**
     * Registered only when the configuration reports DUAL and unregistered at the start of
     * stopAll.
     */
    private var screenReceiver: ScreenOnOffReceiver? = null

    /**
     * The cast runs at construction, so a controller that is not a ReaderConnectionListener makes
     * construction throw ClassCastException.
     */
    private val readerListener =
        MobileKeysApi.getInstance().readerConnectionController as ReaderConnectionListener
    /**
     * One instance is given to both controllers, so a payload assigned through one is seen by the
     * other.
     */
    private val stateHolder = ValueHolder()

    /**
     * Each call creates its own ApduTransceiver in BLE reader mode, so the two controllers do not
     * share one.
     */
    private fun createPeripheralHandler(executor: LooperExecutor, mKeys: MobileKeys) =
        BleSessionController2(
            executor,
            BleConstants(),
            BleSessionFactory(),
            ApduTransceiver(mKeys, ReaderMode.BLE),
            this,
            stateHolder
        )

    /**
     * Passes this manager twice and the same shared stateHolder as the peripheral controller.
     */
    private fun createCentralHandler(executor: LooperExecutor, mKeys: MobileKeys) =
        BleSessionController(
            executor,
            this,
            HandshakeProtocol(),
            ReflectiveFactory(),
            BleSessionFactory(),
            ApduTransceiver(mKeys, ReaderMode.BLE),
            this,
            stateHolder
        )

    /**
     * Initialisation must come first, because startHandlers reaches the controllers through safe
     * calls and would silently do nothing if they were still null.
     */
    fun start() {
        initHandlers(scanConfiguration.bluetoothMode())
        startHandlers(scanConfiguration.bluetoothMode())
    }

    private fun initHandlers(bluetoothMode: BluetoothMode) {
        if (bluetoothMode.central) {
            centralHandler = createCentralHandler(bleSettings, mobileKeys)
        }
        if (bluetoothMode.peripheral) {
            peripheralHandler = createPeripheralHandler(bleSettings, mobileKeys)
            // Tests the configured mode rather than the argument, so initHandlers(PERIPHERAL)
            // called while the configuration reports DUAL still registers the screen receiver.
            if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL) {
                screenReceiver = ScreenOnOffReceiver(this, context).apply {
                    register()
                }
            }
        }
    }

    private fun startHandlers(bluetoothMode: BluetoothMode) {
        if (bluetoothMode.central) {
            centralHandler?.startScan(context, scanConfiguration)
        }
        // Starts the peripheral here only in exactly PERIPHERAL mode; in DUAL it is created but
        // started later by pause or onScreenOff.
        if (bluetoothMode.peripheral && bluetoothMode == BluetoothMode.PERIPHERAL) {
            peripheralHandler?.start(context, scanConfiguration)
        }
    }

    /**
     * Optionally attaches this manager as the configuration's listener. Then it calls
     * scheduleStart on the central controller for any mode with the central role, and otherwise
     * calls startScanning on the peripheral, so a mode with both roles triggers only the central.
     */
    fun stopMode(bluetoothMode: BluetoothMode, registerListener: Boolean) {
        if (registerListener) {
            if (scanConfiguration is ScanConfigImpl) {
                scanConfiguration.listener = this
            }
        }
        if (bluetoothMode.central) {
            centralHandler?.scheduleStart()
        } else {
            peripheralHandler?.startScanning()
        }
    }

    /**
     * Acts only in DUAL mode with a peripheral that has no active session. NFC wins when HCE is
     * enabled, the NFC predicate allows an attempt, and either screen-off NFC is allowed or the
     * screen is interactive. Otherwise the peripheral is started.
     */
    override fun pause() {
        if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL) {
            with(peripheralHandler) {
                if (this != null && !isSessionActive()) {
                    if (NfcSupportHelper.isNfcHceEnabled(context) &&
                        MobileKeysApi.getInstance().readerConnectionController.nfcParameters
                            .attemptNfcPredicate().attemptNfc() &&
                        (MobileKeysApi.getInstance().readerConnectionController.nfcParameters
                            .attemptNfcWithScreenOff() ||
                                ScreenStateHelper.isScreenInteractive(context))
                    ) {
                        /* no op - prefer NFC */
                    } else {
                        // Starting is skipped while the peripheral is already scanning, so
                        // repeated pauses do not restart it.
                        if (!isScanning())
                            peripheralHandler!!.start(context, scanConfiguration)
                        // If the peripheral is still not ready after the start attempt, it is
                        // stopped again rather than left half started.
                        if (!peripheralHandler!!.isReady())
                            peripheralHandler?.stop()
                    }
                }
            }
        }
    }

    /**
     * Only an active peripheral session is reset; an idle peripheral is left as it is.
     */
    override fun resume() {
        if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL &&
            peripheralHandler != null && peripheralHandler!!.isSessionActive()
        ) {
            peripheralHandler!!.reset()
        }
    }

    /**
     * These three callbacks pass controller events through unchanged to the API-level listener
     * fetched at construction.
     */
    override fun onReaderConnectionOpened(reader: Reader, openingType: OpeningType) {
        readerListener.onReaderConnectionOpened(reader, openingType)
    }

    override fun onReaderConnectionClosed(reader: Reader, openingResult: OpeningResult) {
        readerListener.onReaderConnectionClosed(reader, openingResult)
    }

    override fun onReaderConnectionFailed(
        reader: Reader,
        openingType: OpeningType,
        openingStatus: OpeningStatus
    ) {
        readerListener.onReaderConnectionFailed(reader, openingType, openingStatus)
    }

    /**
     * The central scan is stopped. In DUAL the peripheral is only reset, so it stays available for
     * pause and the screen handlers, while in other modes it is fully stopped.
     */
    override fun onStopped() {
        if (scanConfiguration.bluetoothMode().central) {
            centralHandler?.stopScan()
        }
        if (scanConfiguration.bluetoothMode().peripheral && peripheralHandler != null) {
            if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL)
                peripheralHandler!!.reset()
            else {
                peripheralHandler!!.stop()
            }
        }
    }

    /**
     * Handles three cases. CENTRAL to DUAL adds the peripheral role without touching the running
     * central. DUAL to CENTRAL stops only the peripheral and keeps the listener. Every other
     * change does a full stop of the previous mode and a restart.
     */
    override fun onModeChanged(previous: BluetoothMode, current: BluetoothMode) {
        if (previous == current) {
            return
        }

        if (previous == BluetoothMode.CENTRAL && current == BluetoothMode.DUAL) {
            initHandlers(BluetoothMode.PERIPHERAL)
            // Cancels any switchToPeripheral callback still pending on the executor, since the
            // peripheral is now part of the mode.
            bleSettings.removeCallbacks(this::switchToPeripheral)
            return
        }

        if (previous == BluetoothMode.DUAL && current == BluetoothMode.CENTRAL) {
            stopAll(BluetoothMode.PERIPHERAL, registerListener = false)
            return
        }

        // stopAll clears the listener and stopMode re-attaches it. With no completion passed, the
        // restart does not wait for the stop callbacks. For example, PERIPHERAL to CENTRAL stops
        // the peripheral, builds the central, starts its scan and schedules its start.
        stopAll(previous, registerListener = true)
        start()
        stopMode(scanConfiguration.bluetoothMode(), true)
    }

    /**
     * Runs only when NFC HCE is disabled, BLE is enabled and the central controller supports
     * enhanced tap. startHandlers relies on peripheralHandler already existing, or its safe call
     * does nothing.
     */
    private fun switchToPeripheral() {
        if (!NfcSupportHelper.isNfcHceEnabled(context) && BleSupportHelper.isBleEnabled(context)) {
            if (centralHandler?.supportsEnhancedTap() == true) {
                // start peripheral
                startHandlers(BluetoothMode.PERIPHERAL)
                stopMode(BluetoothMode.PERIPHERAL, registerListener = false)
            }
        }
    }

    /**
     * Mirrors pause from the other side. With the screen off, the peripheral is started only when
     * NFC would be attempted but screen-off NFC is not allowed and the central supports enhanced
     * tap, so BLE takes over while NFC cannot.
     */
    override fun onScreenOff() {
        with(peripheralHandler) {
            if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL && this != null && centralHandler != null) {
                if (!isSessionActive()) {
                    if (NfcSupportHelper.isNfcHceEnabled(context) &&
                        MobileKeysApi.getInstance().readerConnectionController.nfcParameters
                            .attemptNfcPredicate().attemptNfc()
                        && !MobileKeysApi.getInstance().readerConnectionController.nfcParameters
                            .attemptNfcWithScreenOff() &&
                        centralHandler!!.supportsEnhancedTap()
                    ) {
                        if (!isScanning())
                            peripheralHandler!!.start(context, scanConfiguration)
                        if (!peripheralHandler!!.isReady())
                            peripheralHandler!!.stop()
                    }
                }
            }
        }
    }

    /**
     * Once the screen is on and NFC would be attempted, the peripheral in DUAL mode is reset so
     * that NFC is preferred again.
     */
    override fun onScreenOn() {
        with(peripheralHandler) {
            if (scanConfiguration.bluetoothMode() == BluetoothMode.DUAL && this != null &&
                NfcSupportHelper.isNfcHceEnabled(context) &&
                MobileKeysApi.getInstance().readerConnectionController.nfcParameters
                    .attemptNfcPredicate().attemptNfc()
            ) {
                reset()
            }
        }
    }

    /**
     * Both scan-presence callbacks are intentionally left empty by this manager.
     */
    override fun onFirstDeviceSeen() {}

    override fun onAllDevicesGone() {}

    /**
     * Mutable holder shared by both controllers and exposed to them through readerCache. Equality
     * and hashCode depend only on the current payload, so the hash changes after assignPayload.
     */
    class ValueHolder() : ReaderStore.Provider {
        var payload: ErrorFactory? = null
            private set

        override fun readerCache(): ErrorFactory? = payload

        /**
         * The only way to change the payload, because the property setter is private.
         */
        fun assignPayload(payload: ErrorFactory?) {
            this.payload = payload
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ValueHolder) return false
            return payload == other.payload
        }

        override fun hashCode(): Int {
            // A null payload hashes to 0, which matches equals, where two empty holders are equal.
            return payload?.hashCode() ?: 0
        }

        override fun toString(): String {
            val prefix = decode(
                View.MeasureSpec.makeMeasureSpec(0, 0) + 18,
                "",
                25 - TextUtils.getOffsetAfter("", 0),
                false,
                ExpandableListView.getPackedPositionForGroup(0).sign + 160
            )
            // Interns the decoded prefix and then appends the payload and a closing parenthesis.
            return "${prefix.intern()}$payload)"
        }

        companion object {
            private const val CIPHER_KEY = 363326229

            // Byte table from which reflective method names are built
            private val METHOD_NAME_TABLE = byteArrayOf()

            // Decodes an encoded string: every char is shifted and transformed reflectively,
            // then the result is optionally rotated and reversed.
            private fun decode(
                rotation: Int,
                encoded: String?,
                length: Int,
                reverse: Boolean,
                offset: Int
            ): String {
                // source is dereferenced with !!, so a null encoded string throws as soon as
                // length is positive. Fewer than length chars makes the indexing throw.
                val source = encoded?.toCharArray()
                val cursor = CharCursor()
                var chars = CharArray(length)
                cursor.index = 0
                while (cursor.index < length) {
                    cursor.current = source!![cursor.index]
                    // Each char is first shifted by offset and then passed through the reflective
                    // transform together with CIPHER_KEY.
                    chars[cursor.index] = (offset + cursor.current.code).toChar()
                    val position = cursor.index
                    val shifted = chars[position]
                    chars[position] = unwrapping {
                        transformMethod().invoke(null, shifted.code, CIPHER_KEY) as Char
                    }
                    // The index is advanced only by this reflective call on the cursor, so the
                    // loop ends only if that call moves cursor.index forward.
                    unwrapping { advanceMethod().invoke(null, cursor, cursor) }
                }
                if (rotation > 0) {
                    cursor.rotation = rotation
                    val copy = CharArray(length)
                    System.arraycopy(chars, 0, copy, 0, length)
                    // Rotates left by rotation, which must not exceed length or arraycopy throws.
                    // Example: length 5, rotation 2, "abcde" becomes "cdeab" as copy[0..1] moves
                    // to the end and copy[2..4] to the front.
                    System.arraycopy(copy, 0, chars, length - cursor.rotation, cursor.rotation)
                    System.arraycopy(copy, cursor.rotation, chars, 0, length - cursor.rotation)
                }
                if (reverse) {
                    val reversed = CharArray(length)
                    cursor.index = 0
                    while (cursor.index < length) {
                        reversed[cursor.index] = chars[length - cursor.index - 1]
                        // Reversal relies on the same reflective advance to step cursor.index
                        // through the array.
                        unwrapping { advanceMethod().invoke(null, cursor, cursor) }
                    }
                    chars = reversed
                }
                return String(chars)
            }

            // Runs a reflective step and rethrows the underlying cause of a failure
            private fun <T> unwrapping(block: () -> T): T =
                try {
                    block()
                } catch (failure: Throwable) {
                    // A failure with no cause is rethrown as it is.
                    throw failure.cause ?: failure
                }

            private fun transformMethod(): Method {
                // The method is looked up once and then cached in ReflectionCache under a fixed
                // key, so later decode calls skip class loading.
                var method = ReflectionCache.methods[827338713]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        View.MeasureSpec.getSize(0) + 2095,
                        (TextUtils.lastIndexOf("", '0', 0) + 51304).toChar(),
                        20 - ExpandableListView.getPackedPositionGroup(0L)
                    ) as Class<*>
                    // The method is static with two int parameters; decode invokes it with a null
                    // receiver and casts the result to Char.
                    method = owner.getMethod(
                        methodName(1, 0, 0),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methods[827338713] = method
                }
                return method as Method
            }

            private fun advanceMethod(): Method {
                var method = ReflectionCache.methods[-767882933]
                if (method == null) {
                    val owner = ReflectionCache.loadClass(
                        (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1353,
                        (Process.getGidForName("") + 17335).toChar(),
                        26 - (ViewConfiguration.getMinimumFlingVelocity() shr 16)
                    ) as Class<*>
                    // Takes two Object parameters; decode passes the cursor as both arguments.
                    method = owner.getMethod(methodName(0, 0, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods[-767882933] = method
                }
                return method as Method
            }

            /**
             * The first byte comes from seed, and each further byte subtracts the next table
             * entry. size is 1 - length * 3, so with length 0 the loop returns after one byte and
             * never reads the table.
             */
            private fun methodName(seed: Int, offset: Byte, length: Short): String {
                val size = 1 - length * 3
                var value = 73 - seed * 3
                var position = offset * 2 + 4
                val bytes = ByteArray(size)
                var index = 0
                while (true) {
                    bytes[index++] = value.toByte()
                    if (index == size) {
                        return String(bytes, Charsets.ISO_8859_1)
                    }
                    value -= METHOD_NAME_TABLE[position++]
                }
            }
        }
    }

    /**
     * Unregisters the screen receiver and optionally detaches the listener. Each existing
     * controller in mode takes one semaphore permit and returns it from its stop callback.
     */
    fun stopAll(
        mode: BluetoothMode = scanConfiguration.bluetoothMode(),
        registerListener: Boolean = true,
        completed: (() -> Unit)? = null
    ) {
        screenReceiver?.unRegister()
        if (registerListener) {
            if (scanConfiguration is ScanConfigImpl) {
                scanConfiguration.listener = null
            }
        }

        // One permit per role in mode: 2 for a mode with both roles, 0 for a mode with none.
        val groups = listOf(mode.peripheral, mode.central)
            .count { it }
        // If a controller is null, its permit is never taken, so the final wait does not block on
        // it. With 0 roles, completion runs right away.
        val semaphore = Semaphore(groups)

        if (mode.central && centralHandler != null) {
            semaphore.acquire()
            // The central permit is returned only when the callback registered here is invoked.
            centralHandler?.setCallback { semaphore.release() }
        }

        if (mode.peripheral && peripheralHandler != null) {
            semaphore.acquire()
            peripheralHandler?.stop { semaphore.release() }
        }

        completed?.let {
            // Waits on a background task rather than the caller's thread, so stopAll itself
            // returns without blocking.
            InvokeTask {
                // wait until every stopped handler has released its permit
                semaphore.acquire(groups)
                it()
            }.execute()
        }
    }
}
