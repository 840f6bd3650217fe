/*
 * Drives a BLE reader-opening session. The public calls queue work on the executor: startLocked
 * builds the scanner, the peripheral, the heartbeat monitor and the Bluetooth receiver, and
 * startScanningLocked clears the last attempt and starts scanning. When the scanner offers a
 * device, getSession records an OpeningSession and opens a connection session. Later transfer,
 * disconnect, timeout and end-of-transaction callbacks feed that session's report and are passed
 * on to the listener and the event dispatcher. stopWith tears everything down, but it waits while
 * the attempt's device is still connected, and onEvent repeats the stop once that device
 * disconnects. Log texts are rebuilt from an encoded character table by decode, and several
 * helpers are reached through cached reflective methods.
 */
package com.assaabloy.mobilekeys.api.ble.session

import android.content.Context
import android.os.Build
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver
import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.SessionState
import com.assaabloy.mobilekeys.api.ble.session.connection.ConnectionCallback
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel as ConnectionConfig
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory as ConnectionFactory
import com.assaabloy.mobilekeys.api.ble.connection.BleSession as ConnectionSession
import com.assaabloy.mobilekeys.api.ble.connection.ChannelProvider as ReaderFactory
import com.assaabloy.mobilekeys.api.ble.session.connection.transfer.timeout.TransferTimeout
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.reflect.BleConstants as PeripheralConnectionFactory
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralController
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.legacy.LegacyPeripheral
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.modern.ModernPeripheral
import com.assaabloy.mobilekeys.api.ble.session.scan.reader.ReaderCache
import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2 as ScanSettings
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.BleScanner
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.BleScannerFactory
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannedDevice
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScannerCallback
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper
import com.assaabloy.mobilekeys.api.internal.ClassResolver
import com.assaabloy.mobilekeys.api.internal.ConfigurationProvider
import com.assaabloy.mobilekeys.api.internal.ConnectionManager
import com.assaabloy.mobilekeys.api.internal.StatisticsProvider
import com.assaabloy.mobilekeys.api.internal.events.EventDispatcher
import com.assaabloy.mobilekeys.api.internal.executor.TaskExecutor
import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor
import com.assaabloy.mobilekeys.api.internal.monitor.HeartbeatMonitor
import com.assaabloy.mobilekeys.api.internal.util.SessionStatistics
import com.decoder.cursor.IndexCursor
import com.decoder.cursor.RangeCursor
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.Locale

/**
 * Controls BLE session
 */
class BleSessionController2(
    private val executor: TaskExecutor,
    private val connectionFactory: PeripheralConnectionFactory,
    private val sessionFactory: ConnectionFactory,
    private val readerFactory: ReaderFactory,
    private val listener: ReaderConnectionListener,
    private val readerSource: ReaderStore.Provider
) : BluetoothStateChangeReceiver.BluetoothStateChangedListener,
    ReaderConnectionListener,
    ScannerCallback,
    ConnectionCallback,
    PeripheralCallback, HeartbeatMonitor.Listener {

    // The logger is obtained through a reflectively resolved factory method.
    private val logger: Log4KeysLogger = unwrapping {
        // A static method that takes a Class is looked up once under this cache key and called
        // with a null receiver and this controller's class, and its result is cast to the logger
        // type; a failure inside the call surfaces as its own cause through unwrapping.
        hiddenMethod(1405106203) {
            (ClassResolver.resolve(703, 0.toChar(), 43) as Class<*>).getMethod("", Class::class.java)
        }.invoke(null, BleSessionController2::class.java) as Log4KeysLogger
    }

    /**
     * Stays null until startLocked runs, so events posted before that go to
     * EventDispatcher.getInstance with a null context.
     */
    private var context: Context? = null
    private var bluetoothReceiver: BluetoothStateChangeReceiver? = null
    /**
     * Set only by startLocked; every use outside startScanningLocked checks isInitialized first,
     * but startScanningLocked reads it directly and throws if start has not run yet.
     */
    private lateinit var bleSession: BleScanner
    /**
     * Set to true only when start is called from a thread other than the executor's, cleared by
     * stopWith, and reported by isScanning.
     */
    private var restartPending = false
    private var scanConfiguration: ScanConfiguration? = null
    /**
     * Set to true only when startScanning is called from a thread other than the executor's,
     * cleared by stopWith, and reported by isReady.
     */
    private var connectionActive = false
    /**
     * Elapsed-realtime clock reading taken when scanning starts, and passed to sessionCompleted as
     * the start of the attempt.
     */
    private var startTimeMillis = 0L
    /**
     * The attempt in progress; created in getSession, kept after the end-of-transaction message,
     * and cleared only when scanning restarts.
     */
    private var openingSession: OpeningSession? = null
    private var taskController: PeripheralController? = null
    private var heartbeat: HeartbeatMonitor? = null
    private lateinit var transport: BleTransportConfig
    private lateinit var lockRegistry: SessionStatistics
    /**
     * Set when a stop arrives while the attempt's device is still connected; onEvent then calls
     * stop again after that device disconnects, and startLocked clears it.
     */
    private var pendingStop = false
    /**
     * Callback from the stop that was deferred; stopWith runs it in place of the later stop's own
     * callback.
     */
    private var pendingAction: (() -> Unit)? = null

    fun start(ctx: Context, configuration: ScanConfiguration) {
        // The flag is set before the work is queued, so a caller on another thread sees isScanning
        // as true at once; on the executor thread the flag is left unchanged.
        if (!executor.isExecutorThread()) {
            restartPending = true
        }
        // startLocked always runs on the executor, whatever thread calls start.
        executor.execute { startLocked(this@BleSessionController2, ctx, configuration) }
    }

    fun startScanning() {
        // Same pattern as start: only callers off the executor thread set the flag eagerly.
        if (!executor.isExecutorThread()) {
            connectionActive = true
        }
        executor.execute { startScanningLocked(this@BleSessionController2) }
    }

    fun stop(pending: (() -> Unit)? = null) {
        // The optional callback runs at the end of teardown, or later if the stop is deferred
        // because a device is still connected.
        executor.execute { stopWith(this@BleSessionController2, pending) }
    }

    fun reset() {
        // The peripheral is refreshed directly on the calling thread; the scanner call that
        // follows is made only once start has created the scanner.
        taskController?.refresh()
        if (::bleSession.isInitialized) {
            BleScanner.dispatch(
                arrayOf<Any?>(bleSession), 1679548891, -1679548889,
                System.identityHashCode(bleSession)
            )
        }
    }

    /**
     * Reports false until startLocked has created the scanner; after that the scanner decides.
     */
    fun isSessionActive(): Boolean = if (::bleSession.isInitialized) bleSession.isActive() else false

    /**
     * Reads restartPending, which only start (from another thread) and stopWith change.
     */
    fun isScanning(): Boolean = restartPending

    /**
     * Reads connectionActive, which only startScanning (from another thread) and stopWith change.
     */
    fun isReady(): Boolean = connectionActive

    /**
     * Returns null when the MobileKeys instance does not implement StatisticsProvider;
     * createStatistics then fails on its !! check.
     */
    private fun getInternalKeys(): StatisticsProvider? = getMobileKeys() as? StatisticsProvider

    private fun getInternalKeysV2(): ConfigurationProvider? = getMobileKeys() as? ConfigurationProvider

    // The connection manager is read from the MobileKeys instance through a reflectively resolved accessor.
    private fun getConnectionManager(): ConnectionManager {
        // Resolved on every call, so the manager always comes from the current MobileKeysApi
        // instance.
        val keys = getMobileKeys()
        return unwrapping {
            // A no-argument accessor is looked up once under this cache key and invoked on the
            // MobileKeys instance.
            hiddenMethod(1663039827) {
                (ClassResolver.resolve(43, 5534.toChar(), 45) as Class<*>).getMethod("")
            }.invoke(keys) as ConnectionManager
        }
    }

    private fun getNfcParameters(): NfcParameters =
        MobileKeysApi.getInstance().readerConnectionController.nfcParameters

    // True when every known reader with enhanced tap support prefers an NFC tap.
    private fun isNfcTapPreferred(): Boolean {
        // With no cache, or with a null reader list, the result is false.
        val cache = readerSource.readerCache()
        if (cache != null) {
            // The reader list comes through a dispatch call on the cache and is cast to a nullable
            // list.
            val readers = ReaderCache.dispatch(
                arrayOf<Any?>(cache), 21524493, -21524492,
                System.identityHashCode(cache)
            ) as List<*>?
            if (readers != null) {
                // Only readers with enhanced tap support are checked; if none have it, all() on
                // the empty list returns true, so the NFC handover can still happen.
                return readers.filter { (it as Reader).isEnhancedTapSupported }
                    .all { (it as Reader).isNfcTapPreferred }
            }
        }
        return false
    }

    private fun getMobileKeys(): MobileKeys = MobileKeysApi.getInstance().mobileKeys

    private fun createStatistics(): SessionStatistics {
        // Both lookups use !!, so a MobileKeys instance that lacks either provider interface makes
        // startLocked throw a NullPointerException.
        val statistics = getInternalKeys()!!.statisticsStore()
        val configuration = getInternalKeysV2()!!.configurationStore()
        return SessionStatistics(statistics, configuration)
    }

    override fun getSession(device: ScannedDevice): ConnectionSession? {
        // Returning null rejects the device when the connection manager refuses it, and no session
        // state changes.
        if (!getConnectionManager().canConnect(device)) return null
        // A reader missing from the cache is built as a LiveReader from the device address, the
        // device name and the transport's service descriptor, so a reader object always exists.
        val reader: Reader = readerSource.readerCache()?.findReader(device.address())
            ?: LiveReader(device.address(), device.name, transport.serviceDescriptor())
        val action = OpeningTriggerAction.openReader(reader, OpeningType.PROXIMITY_ENHANCED)
        val report = BleSessionReport(action)
        // Replaces any earlier attempt; the report created here collects every later fragment,
        // state change and end-of-transaction message.
        openingSession = OpeningSession(device, action, report)
        // lockRegistry and transport are set in startLocked, so this path needs start to have run
        // first.
        lockRegistry.sessionStarted()
        logger.debug(decode(4646.toChar(), 34, 26).intern(), device.address())
        // Listeners hear about the opening before the connection session is created.
        onReaderConnectionOpened(action.reader(), action.openingType())
        // The transport and the executor are cast to the types the factory expects; a mismatch
        // throws ClassCastException.
        return sessionFactory.openSession(
            transport as ConnectionConfig, this,
            executor as ThreadTaskExecutor, readerFactory
        )
    }

    override fun sendData(data: ByteArray) {
        // Fragments are recorded only while an attempt exists; without one they are ignored.
        openingSession?.report?.sendingFragment(data)
    }

    override fun receiveData(data: ByteArray) {
        openingSession?.report?.fragmentReceived(data)
    }

    override fun onSessionChanged(state: SessionState) {
        val session = openingSession
        if (session != null) {
            // CLOSED closes the report; every other state is logged with a readable name.
            if (state == SessionState.CLOSED) {
                session.report.onClose()
            } else {
                // The enum name is turned into a sentence-case label, so a name such as ABC_DEF
                // becomes "Abc def".
                val name = state.name[0].toString().uppercase(Locale.ROOT) +
                        state.name.drop(1).lowercase(Locale.ROOT).replace('_', ' ')
                session.report.logEvent(decode(0.toChar(), 15, 101).intern() + name)
            }
        } else {
            // A state change with no attempt in progress is only logged as an error.
            logger.error(decode(54728.toChar(), 41, 60).intern())
        }
    }

    override fun onEvent(device: ScannedDevice?, state: SessionState) {
        val description = DeviceLog.describe(device)
        logger.debug(decode(64088.toChar(), 41, 116).intern(), description)
        val session = openingSession
        if (session != null) {
            // The disconnect is recorded for the current attempt whichever device reported it.
            session.report.onDisconnect(state)
            // Identity comparison: only the exact device object from getSession releases the
            // connection and may finish a deferred stop.
            if (device === session.device) {
                ConnectionManager.release(getConnectionManager(), device)
                // Queues stopWith again; the device is now released, so that stop should pass the
                // connection check and run the deferred callback.
                if (pendingStop) stop()
            }
        }
    }

    override fun onTimeout(timeout: TransferTimeout) {
        // The peripheral is reset even when no attempt exists; reader and opening type are then
        // null in the failure report.
        taskController?.reset()
        openingSession?.report?.onTimeout(timeout)
        val reader = openingSession?.action?.reader()
        val openingType = openingSession?.action?.openingType()
        onReaderConnectionFailed(reader, openingType, OpeningStatus.TIMED_OUT)
    }

    override fun onReaderConnectionOpened(reader: Reader, openingType: OpeningType) {
        // The direct listener is told first, then the event bus.
        listener.onReaderConnectionOpened(reader, openingType)
        EventDispatcher.getInstance(context).post(ReaderEvents.opened(reader, openingType))
    }

    override fun onReaderConnectionClosed(reader: Reader?, result: OpeningResult) {
        listener.onReaderConnectionClosed(reader, result)
        EventDispatcher.getInstance(context).post(ReaderEvents.closed(reader, result))
    }

    override fun onReaderConnectionFailed(reader: Reader?, openingType: OpeningType?, status: OpeningStatus) {
        listener.onReaderConnectionFailed(reader, openingType, status)
        EventDispatcher.getInstance(context).post(ReaderEvents.failed(reader, openingType, status))
    }

    override fun onBluetoothEnabled() {
        // Bluetooth coming back on resumes work only in PERIPHERAL mode; in the other modes
        // nothing restarts here.
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.PERIPHERAL) {
            taskController?.let {
                // Same dispatch call that startLocked makes on a newly built peripheral.
                PeripheralController.dispatch(arrayOf<Any?>(it), 958424864, -958424863, System.identityHashCode(it))
            }
            if (::bleSession.isInitialized) {
                bleSession.startScan()
            }
        }
    }

    override fun onBluetoothDisabling() {
        when (scanConfiguration?.bluetoothMode()) {
            // DUAL mode tears down the whole session; PERIPHERAL mode stops only the peripheral
            // and the scan, and keeps taskController so onBluetoothEnabled can resume it.
            BluetoothMode.DUAL -> stop()
            BluetoothMode.PERIPHERAL -> {
                taskController?.stop()
                if (::bleSession.isInitialized) {
                    bleSession.stopScan()
                }
            }

            else -> Unit
        }
    }

    override fun onBluetoothDisabled() {
        // Nothing to do once Bluetooth is off.
    }

    override fun onScanFailed() {
        logger.debug(decode(40097.toChar(), 20, 224).intern())
    }

    override fun onScanStopped() {
        logger.debug(decode(55857.toChar(), 13, 0).intern())
    }

    override fun shouldConnect(device: ScannedDevice): Boolean {
        // Uses the same cached-or-live reader lookup as getSession, so the predicate sees the same
        // reader the session would use.
        val reader: Reader = readerSource.readerCache()?.findReader(device.address())
            ?: LiveReader(device.address(), device.name, transport.serviceDescriptor())
        val predicate = scanConfiguration?.attemptBlePredicate()
        return if (predicate != null) {
            predicate.attemptBle(reader, OpeningType.PROXIMITY_ENHANCED)
        } else {
            // Used when there is no scan configuration yet or the configuration gives no
            // predicate.
            ScanConfiguration.DEFAULT_ATTEMPT_BLE
        }
    }

    override fun onEotReceived(data: ByteArray) {
        val session = openingSession
        if (session != null) {
            // Success closes the opening with the message's status and details; any other status
            // is reported as a failure with that status.
            val message = EotMessage(data)
            session.report.onEotReceived(message)
            if (message.status() == OpeningStatus.SUCCESS) {
                onReaderConnectionClosed(
                    session.action.reader(),
                    OpeningResult(message.status(), message.details(), session.action.openingType())
                )
            } else {
                onReaderConnectionFailed(
                    session.action.reader(),
                    session.action.openingType(), message.status()
                )
            }
            // The completed report and the scan start time go to the statistics in both outcomes;
            // the attempt itself stays stored.
            lockRegistry.sessionCompleted(session.report, startTimeMillis)
            return
        }
        // An end-of-transaction message with no attempt is only logged.
        logger.error(decode(62694.toChar(), 47, 157).intern())
    }

    // Hands over to NFC when HCE is on and the known enhanced-tap readers prefer it.
    override fun onNfcStateChanged() {
        // All four checks must hold and are evaluated in order, so the reader cache is read only
        // after the mode, HCE and NFC-attempt checks pass.
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.DUAL &&
            NfcSupportHelper.isNfcHceEnabled(context) &&
            isNfcAttemptEnabled() &&
            isNfcTapPreferred()
        ) {
            stop()
        }
    }

    override fun onAdvertisingStarted() {
        logger.debug(decode(0.toChar(), 20, 204).intern())
    }

    override fun onAdvertisingStopped() {
        logger.debug(decode(0.toChar(), 24, 244).intern())
    }

    override fun onPeripheralConnected() {
        logger.debug(decode(0.toChar(), 26, 324).intern())
    }

    override fun onScanStarted() {
        logger.debug(decode(0.toChar(), 13, 13).intern())
    }

    override fun shouldHandle(address: String): Boolean {
        // In DUAL mode only cached readers that support enhanced tap are handled, and an unknown
        // address gives false; every other mode handles any address.
        if (scanConfiguration?.bluetoothMode() == BluetoothMode.DUAL) {
            val reader = readerSource.readerCache()?.findReader(address)
            return reader?.isEnhancedTapSupported ?: false
        }
        return true
    }

    private fun isNfcAttemptEnabled(): Boolean {
        // The NFC predicate comes from the API-wide reader connection controller, not from this
        // controller's scan configuration.
        return getNfcParameters().attemptNfcPredicate().attemptNfc()
    }

    /**
     * Holds the device, trigger action and report of one reader-opening attempt, compared by
     * value.
     */
    internal class OpeningSession(
        val device: Device,
        val action: OpeningTriggerAction,
        val report: BleSessionReport
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpeningSession) return false
            if (device != other.device) return false
            if (action != other.action) return false
            if (report != other.report) return false
            return true
        }

        /**
         * Combines the three hashes like a data class; with component hashes 1, 2 and 3 the result
         * is (1*31+2)*31+3 = 1026.
         */
        override fun hashCode(): Int = (device.hashCode() * 31 + action.hashCode()) * 31 + report.hashCode()

        /**
         * The same label call is made three times, and each part is followed by the matching
         * component.
         */
        override fun toString(): String =
            decodeLabel(127, null, null, "").intern() + device +
                    decodeLabel(127, null, null, "").intern() + action +
                    decodeLabel(127, null, null, "").intern() + report + ')'

        private companion object {
            private val nameBytes: ByteArray? = byteArrayOf()
            private val charTable: CharArray? = charArrayOf()
            private val tableKey: Int = -1127226162
            private val useChars: Boolean = true
            private val useBytes: Boolean = true

            // Decodes a label by reading the encoded indices back to front through the character table.
            private fun decodeLabel(shift: Int, chars: String?, codes: IntArray?, bytes: String?): String {
                // Only the inputs that are non-null are converted; the path taken below is chosen
                // by the flags, not by which input was given.
                val byteValues = bytes?.toByteArray(charset(""))
                val charValues = chars?.toCharArray()
                val cursor = RangeCursor()
                var table = charTable
                // Each table character is passed through a reflective static call that takes an
                // int, and the results form a new table; the stored table is not changed.
                if (table != null) {
                    val source = table
                    val mapped = CharArray(source.size)
                    var index = 0
                    while (index < source.size) {
                        val encoded = source[index]
                        mapped[index] = unwrapping {
                            hiddenMethod(-896751401) {
                                (ClassResolver.resolve(1353, 17334.toChar(), 26) as Class<*>)
                                    .getMethod(rangeMethodName(0, 0, 8), Int::class.javaPrimitiveType)
                            }.invoke(null, encoded.code) as Char
                        }
                        index++
                    }
                    table = mapped
                }
                // The subtraction key comes from another reflective call applied to tableKey.
                val key = unwrapping {
                    hiddenMethod(1696793322) {
                        (ClassResolver.resolve(1471, 0.toChar(), 19) as Class<*>)
                            .getMethod(rangeMethodName(0, 0, 9), Int::class.javaPrimitiveType)
                    }.invoke(null, tableKey) as Int
                }
                // useBytes is true, so this branch is taken and the other two are not reached
                // while the flags keep their values.
                if (useBytes) {
                    cursor.limit = byteValues!!.size
                    val out = CharArray(cursor.limit)
                    cursor.position = 0
                    while (cursor.position < cursor.limit) {
                        // Reads the input back to front: output position i takes input index
                        // limit-1-i, shifts it, looks it up in the table and subtracts the key.
                        out[cursor.position] = table!![byteValues[cursor.limit - 1 - cursor.position] + shift] - key
                        // The loop ends only if this call moves cursor.position forward.
                        advanceRange(cursor)
                    }
                    return String(out)
                }
                if (useChars) {
                    cursor.limit = charValues!!.size
                    val out = CharArray(cursor.limit)
                    cursor.position = 0
                    while (cursor.position < cursor.limit) {
                        out[cursor.position] =
                            table!![charValues[cursor.limit - 1 - cursor.position].code - shift] - key
                        advanceRange(cursor)
                    }
                    return String(out)
                }
                // Unlike the branches above, this loop advances the cursor directly.
                cursor.limit = codes!!.size
                val out = CharArray(cursor.limit)
                cursor.position = 0
                while (cursor.position < cursor.limit) {
                    out[cursor.position] = table!![codes[cursor.limit - 1 - cursor.position] - shift] - key
                    cursor.position++
                }
                return String(out)
            }

            private fun advanceRange(cursor: RangeCursor) {
                unwrapping {
                    // Looks up a two-argument static method, caches it, and calls it with the
                    // cursor as both arguments.
                    hiddenMethod(-784771689) {
                        (ClassResolver.resolve(1673, 1259.toChar(), 20) as Class<*>)
                            .getMethod(rangeMethodName(0, 0, 0), Any::class.java, Any::class.java)
                    }.invoke(null, cursor, cursor)
                }
            }

            // Builds the name of a reflectively called method from the name bytes.
            private fun rangeMethodName(lengthSeed: Short, indexSeed: Short, valueSeed: Short): String {
                val source = nameBytes
                // The starting character code is 116 minus valueSeed, and the length is
                // lengthSeed*4+1.
                var value = 116 - valueSeed
                var index = indexSeed * 2 + 4
                val length = lengthSeed * 4 + 1
                val out = CharArray(length)
                var position = 0
                // With a null source the start index and value are shifted; with an empty source
                // nothing changes.
                if (source == null) {
                    index++
                    value = -length + value
                }
                // Each step writes the low byte of the value, then subtracts the next source byte;
                // with all seeds 0 the length is 1, so it returns after one character of code 116
                // without reading the source.
                while (true) {
                    out[position] = (value and 0xff).toChar()
                    position++
                    if (position == length) return String(out)
                    val step = source!![index]
                    index++
                    value = -step + value
                }
            }
        }
    }

    companion object {
        private val nameBytes: ByteArray? = byteArrayOf()
        /**
         * Passed as a mixing input to the second reflective call in decode.
         */
        private var stringKey: Long = -4046845606793137133L
        /**
         * ISO-8859-1 turns each literal character into one byte, and asCharBuffer then reads
         * big-endian byte pairs, so 558 table characters need at least 1116 bytes or get throws
         * BufferUnderflowException.
         */
        private var stringTable: CharArray = CharArray(558).also { table ->
            ByteBuffer.wrap("\u00da\u0062\u006e\u0041\u00b2\u0076\u00c6\u0066\u000a\u005d\u005e\u001d\u00e2\u0037\u0036\u00db\u007a\u00d9\u008e\u00ea\u00d2\u00ea\u0066\u0084\u00aa\u00fb\u0000\u0053\u00b4\u0070\u0068\u0047\u001c\u0057\u00d0\u006c\u0084\u002c\u0038\u0006\u00ec\u00e4\u00a0\u00ea\u0054\u00df\u0008\u00db\u00bc\u00b5\u0070\u00ca\u0012\u0069\u00a6\u0045\u007a\u0065\u000e\u0071\u00c2\u0003\u0096\u0017\u002a\u0033\u00fe\u0083\u00b2\u00ca\u0046\u00e5\u001a\u00fd\u00ae\u00d7\u0062\u00b1\u0036\u00b4\u00cb\u005f\u009f\u0048\u0053\u007f\u00e7\u000a\u00bb\u001e\u004f\u006f\u0003\u002d\u00d7\u00c0\u006b\u00f0\u003f\u00fb\u00f3\u00ce\u0087\u008f\u005b\u00ad\u00ec\u0046\u00a0\u0056\u0074\u0064\u0008\u006e\u00dc\u004b\u0090\u003d\u0024\u0028\u00d5\u009b\u0061\u00be\u00bd\u009d\u00c9\u0082\u0005\u00ed\u0051\u00f8\u00ed\u00d4\u0039\u006d\u0075\u0023\u0081\u0017\u00dd\u0017\u0069\u006d\u00a5\u0049\u00f1\u001f\u000c\u00a1\u0058\u00bd\u0094\u0099\u0020\u00e5\u007c\u00f9\u0088\u00c4\u00c4\u00d0\u0010\u0067\u00ac\u0008\u00f8\u0008\u0034\u0074\u0040\u0033\u009c\u0048\u002b\u00a6\u0067\u00fc\u00b3\u009c\u00cf\u0097\u001b\u00f6\u0057\u00db\u00e3\u00d2\u003f\u0021\u004b\u003f\u0087\u0044\u00d3\u0018\u006f\u006a\u00bb\u0048\u00f7\u005e\u0000\u0053\u00b4\u0076\u0068\u0055\u001c\u004a\u00d0\u0025\u0084\u0030\u0038\u001c\u00ec\u00a5\u00a0\u00eb\u0054\u00df\u0008\u00df\u00bc\u00a5\u0070\u0081\u0024\u00cd\u00d9\u002a\u00fa\u000b\u004e\u002e\u0092\u000d\u00e6\u0012\u002a\u007d\u007e\u0068\u00c2\u0044\u0016\u00fd\u005a\u00a5\u00ae\u0085\u00f2\u0083\u0046\u00e7\u008a\u00c8\u00de\u008f\u0023\u003d\u0077\u0023\u00bb\u0048\u000f\u0060\u0053\u0073\u00a7\u000b\u00eb\u0004\u003f\u00a3\u0083\u0092\u00d7\u0088\u001b\u00b0\u006f\u00f1\u00b3\u00d3\u0004\u0038\u0048\u0028\u009c\u001a\u00e0\u0010\u0034\u0035\u0078\u0050\u00cc\u004a\u0010\u00ad\u0064\u00e1\u00a8\u0098\u00fc\u0082\u0040\u00ec\u0094\u00c9\u00d8\u008e\u00f4\u00a3\u0040\u009b\u009c\u00a4\u00e8\u00ff\u0024\u00c5\u0070\u00df\u00cc\u00b4\u0018\u0017\u0054\u000c\u00a0\u002c\u00fc\u0036\u0048\u0044\u0084\u006f\u00d0\u0078\u002d\u009f\u0079\u0088\u00b5\u00bf\u0001\u00ca\u005d\u00de\u00a9\u00af\u00e5\u00e8\u0031\u000c\u008d\u0027\u00d9\u0036\u0015\u0047\u0061\u004b\u00bd\u006d\u000a\u0083\u0046\u00d2\u0092\u00b6\u00ee\u00b5\u003a\u00df\u0076\u00ee\u00c2\u00fa\u001e\u0015\u006a\u000b\u00a6\u006a\u00f2\u0038\u004e\u0014\u009a\u0070\u00d6\u007b\u0023\u009e\u007f\u008b\u00cb\u00be\u0007\u00cd\u0053\u00df\u00af\u00a2\u0000\u0041\u00b4\u0077\u0068\u0050\u001c\u005c\u00d0\u003e\u0084\u002b\u0038\u001b\u00ec\u00f6\u00a0\u00f1\u0054\u00c5\u0008\u00d9\u00bc\u00f1\u0070\u0097\u0024\u0083\u00d9\u006b\u008d\u006f\u0041\u0044\u00f5\u0026\u00a9\u0032\u005d\u0047\u009c\u00f2\u0028\u00d1\u00f4\u00e6\u0080\u00f6\u004c\u00cd\u0018\u0098\u00a4\u00b2\u0070\u004d\u003c\u0055\u00c8\u006f\u0094\u007b\u0020\u0050\u00ec\u0031\u00b8\u0039\u0045\u008b\u0011\u00cf\u00dd\u00e5\u0069\u0083\u0035\u0085\u00c1\u00bc\u0000\u0041\u00b4\u0077\u0068\u0050\u001c\u005c\u00d0\u003e\u0084\u002b\u0038\u001b\u00ec\u00f6\u00a0\u00f1\u0054\u00c5\u0008\u00d9\u00bc\u00f1\u0070\u008c\u0024\u0096\u00d9\u0079\u008d\u003d\u0041\u0043\u00f5\u0037\u00a9\u0039\u005d\u0019\u0011\u000c\u00c5\u00ea\u0079\u00c6\u002d\u009b\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0052\u00b4\u0076\u0068\u0047\u001c\u005d\u00d0\u0029\u0084\u002d\u0038\u0052\u00ec\u00e6\u00a0\u00f7\u0054\u00c5\u0008\u00d0\u00bc\u00b4\u0070\u0087\u0024\u0083\u00d9\u006f\u008d\u0079\u0041\u0010\u00f5\u0037\u00a9\u0039\u005d\u0049\u0011\u000c\u00c5\u00e7\u0079\u00cd\u002d\u00db\u00e1\u00ad\u0095\u00f5\u007b\u0000\u00cf\u0034\u0013\u0014\u0067\u0018\u00ab\u006b\u00ff\u0065\u0043\u004f\u0097\u00b1\u00db\u00eb\u002f\u00ba\u0073\u00a1\u00c7\u00c7\u000b\u0097\u005f\u00d4\u00a2\u003c\u00f6\u003c\u003a\u000a\u008e\u0060\u00d2\u006d\u0026\u005f\u006a\u005d\u00be\u00bd\u0002\u009d\u0056\u00c6\u009a\u00e8\u00ee\u00ed\u0032\u00ce\u0085\u0021\u00c9\u002e\u001d\u001b\u0061\u0007\u00b5\u0030\u00f9\u001d\u004d\u000e\u00fa\u0024\u004e\u0001\u0092\u003c\u00e6\u003e\u002a\u0056\u007e\u0042\u00c2\u0066\u0016\u00d6\u005a\u008d\u00ae\u00b7\u00f2\u00bf\u0046\u0082\u008a\u00f6\u00de\u00a4\u0023\u000b\u0077\u000b\u00bb\u0022\u000f\u0054\u0053\u0040\u00a7\u0068\u00eb\u002f\u003f\u0088\u0083\u00be\u00d7\u00e6\u001b\u00d8\u006f\u00c7\u00b3\u00f3\u0004\u001c\u0048\u0002\u009c\u0037\u00e0\u003d\u0034\u0010\u0078\u003d\u00cc\u002e\u0000\u0053\u00b4\u0067\u0068\u0049\u001c\u0049\u00d0\u006c\u0084\u003e\u0038\u001e\u00ec\u00f7\u00a0\u00fd\u0054\u00ca\u0008\u00da\u00bc\u00a8\u0070\u00c4\u0024\u0087\u00d9\u006f\u008d\u0073\u0041\u0054\u00f5\u002a\u00a9\u0038\u005d\u000e\u0011\u0047\u00c5\u00af\u0079\u00d0\u002d\u00d0\u00e1\u00a9\u0095\u00bf\u0049\u008b\u00fe\u0073\u00b2\u0034\u0066\u0046\u001a\u0059\u00ce\u0039\u0082\u0009\u0036\u0005\u00ea\u00e3\u009e\u00b7\u0000\u0041\u00b4\u0033\u0068\u0054\u001c\u005c\u00d0\u002d\u0084\u003b\u0038\u0017\u00ec\u00f7\u00a0\u00b8\u0054\u00c2\u0008\u00cd\u00bc\u00f1\u0070\u0097\u0024\u0083\u00d9\u0063\u008d\u0071\u0041\u005c\u00f5\u0063\u00a9\u0035\u005d\u0006\u0011\u0012\u00c5\u00e1\u0079\u00c7\u002d\u00d6\u00e1\u00bc\u0095\u00be\u0049\u008a\u00fe\u003a\u00b2\u0034\u0066\u0054\u001a\u004e\u00ce\u0022\u0082\u0010\u0036\u0003\u00ea\u00ef\u009e\u00f7\u0052\u00cb\u0006\u009f\u00ba\u00a5\u006e\u008c\u0022\u0094\u00d7\u0067\u008b\u003e\u003f\u0046\u00f3\u0025\u00a7\u003e\u005b\u001e\u000f\u005d\u00c3\u00e5\u0077\u00cd\u002b\u00c2\u00df\u00a0\u0093\u00b0\u0047\u00cf\u00fc\u006b\u00b0\u0061\u0064\u0008\u0018\u005f\u00cc\u0027\u0080\u0012\u0034\u0017\u00e8\u00e8\u009c\u00f4\u0050\u00c3\u0004\u00a5\u00b8\u00b0\u006c\u0092\u0020\u008a\u0000\u0053\u00b4\u0067\u0068\u0049\u001c\u0049\u00d0\u003c\u0084\u003a\u0038\u0016\u00ec\u00bf\u00a0\u00b8\u0054\u00df\u0008\u00d6\u00bc\u00b4\u0070\u00c4\u0024\u00b5\u00d9\u0046\u008d\u0058\u0041\u0010\u00f5\u0033\u00a9\u0033\u005d\u001b\u0011\u0015\u00c5\u00ff\u0079\u00ca\u002d\u00d0\u00e1\u00ba\u0095\u00ba\u0049\u0082\u00fe\u0021\u00b2\u0067\u0066\u0042\u001a\u0049\u00ce\u003e\u0082\u0009\u0036\u001c\u00ea\u00e8\u009e\u00b7".toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(table, 0, 558)
        }

        // Decodes [length] characters of the string table starting at [offset] with [key].
        private fun decode(key: Char, length: Int, offset: Int): String {
            // offset+length must not exceed 558; the calls here use contiguous ranges such as 418
            // to 453 and 454 to 521, with the last one, 522 to 557, ending exactly at the table
            // size.
            val cursor = IndexCursor()
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val slot = cursor.position
                val encoded = stringTable[offset + cursor.position]
                // Each encoded character's code is widened to a Long by a cached reflective call.
                val expanded = unwrapping {
                    hiddenMethod(1115995825) {
                        (ClassResolver.resolve(1137, 47300.toChar(), 18) as Class<*>)
                            .getMethod(methodName(0, 0, 0), Int::class.javaPrimitiveType)
                    }.invoke(null, encoded.code) as Long
                }
                val index = cursor.position.toLong()
                // Then mixed with the position, stringKey and the caller's key; the position makes
                // the same encoded character decode differently at different offsets.
                val mixed = unwrapping {
                    hiddenMethod(609854218) {
                        (ClassResolver.resolve(1563, 9505.toChar(), 19) as Class<*>).getMethod(
                            methodName(0, 0, 5),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                    }.invoke(null, expanded, index, stringKey, key.code) as Long
                }
                values[slot] = mixed
                advance(cursor)
            }
            // Second pass: each mixed value is cut to its low 16 bits as one character.
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                chars[cursor.position] = values[cursor.position].toInt().toChar()
                advance(cursor)
            }
            return String(chars)
        }

        private fun advance(cursor: IndexCursor) {
            // Both loops in decode end only if this call moves the cursor position forward.
            unwrapping {
                hiddenMethod(2015911931) {
                    (ClassResolver.resolve(1759, 0.toChar(), 20) as Class<*>)
                        .getMethod(methodName(0, 0, 7), Any::class.java, Any::class.java)
                }.invoke(null, cursor, cursor)
            }
        }

        // Builds the name of a reflectively called method from the name bytes.
        private fun methodName(offsetSeed: Short, lengthSeed: Short, valueSeed: Int): String {
            // With lengthSeed 0 the length is 1, and the first character code is valueSeed+112.
            val length = 1 - lengthSeed * 2
            var index = 3 - offsetSeed * 3
            val source = nameBytes
            var value = valueSeed + 112
            // The null branch replaces the value with index+length; nameBytes here is empty, not
            // null, so that branch is skipped.
            if (source == null) {
                value = index + length
            }
            val out = CharArray(length)
            var position = 0
            // For length 1 the loop returns after the first write, so the name bytes are never
            // read; longer names add each following byte to the value.
            while (true) {
                out[position] = (value and 0xff).toChar()
                position++
                if (position == length) return String(out)
                index++
                value += source!![index]
            }
        }
    }

    private fun stopWith(controller: BleSessionController2, pending: (() -> Unit)?) {
        // Heartbeat and Bluetooth receiver are stopped before the connection check, so even a
        // deferred stop turns them off at once.
        controller.heartbeat?.stop()
        controller.bluetoothReceiver?.unRegister()
        val session = controller.openingSession
        // A device that is still connected defers the rest of the teardown until onEvent sees it
        // disconnect.
        if (session != null && getConnectionManager().isConnected(session.device)) {
            // When a stop is already deferred, this call only logs and returns; the callback
            // passed to it is not stored.
            if (controller.pendingStop) {
                controller.logger.debug(decode(0.toChar(), 36, 418).intern())
                return
            }
            controller.logger.debug(decode(0.toChar(), 68, 454).intern())
            controller.pendingStop = true
            controller.pendingAction = pending
            return
        }
        // Scanning stops only if start created a scanner.
        if (controller::bleSession.isInitialized) {
            controller.bleSession.stopScan()
        }
        controller.logger.info(decode(0.toChar(), 36, 522).intern())
        val peripheral = controller.taskController
        if (peripheral != null) {
            peripheral.stop()
            // Cleared so later Bluetooth events and reset skip the peripheral until start creates
            // a new one.
            controller.taskController = null
        }
        // A callback left by a deferred stop wins: when one exists it runs, and this call's own
        // callback is dropped.
        val deferred = controller.pendingAction
        controller.pendingAction = null
        if (deferred != null) {
            deferred.invoke()
        } else {
            pending?.invoke()
        }
        // Both flags are cleared last, after the callbacks run, so a callback that reads them
        // still sees their earlier values.
        controller.restartPending = false
        controller.connectionActive = false
    }

    private fun startScanningLocked(controller: BleSessionController2) {
        controller.logger.info(decode(64115.toChar(), 34, 384).intern())
        val scanner = controller.bleSession
        // Clears the last attempt so callbacks before the next getSession find no session.
        controller.openingSession = null
        // The attempt's start time is taken when scanning starts, not when a device connects.
        controller.startTimeMillis = SystemClock.elapsedRealtime()
        scanner.startScan()
    }

    private fun startLocked(
        controller: BleSessionController2,
        ctx: Context,
        configuration: ScanConfiguration
    ) {
        // Every field is replaced, so a second start builds fresh components without stopping the
        // earlier ones.
        controller.logger.info(decode(31571.toChar(), 34, 350).intern())
        controller.context = ctx
        // Clears any deferred stop left from the last run.
        controller.pendingStop = false
        controller.scanConfiguration = configuration
        // The service UUIDs come from the API-wide scan configuration, not from the configuration
        // passed in.
        controller.transport = BleTransportConfig(
            MobileKeysApi.getInstance().readerConnectionController.scanConfiguration.lockServiceCodeUuids().keys.toList()
        )
        // The transport and the configuration are cast to the types the factory needs; a mismatch
        // throws ClassCastException.
        controller.bleSession = BleScannerFactory.Companion.create(
            ctx, controller.executor as ThreadTaskExecutor,
            controller.transport as ScanFilter, configuration as ScanSettings, controller
        )
        controller.lockRegistry = createStatistics()
        // API level 33 and above gets ModernPeripheral; both share the LegacyPeripheral type, so
        // the rest of the code treats them alike.
        val peripheral: LegacyPeripheral = if (Build.VERSION.SDK_INT >= 33) {
            ModernPeripheral(
                controller.executor as ThreadTaskExecutor, ctx, controller,
                controller.transport as ScanFilter
            )
        } else {
            LegacyPeripheral(
                controller.executor as ThreadTaskExecutor, ctx, controller,
                controller.transport as ScanFilter
            )
        }
        // The new peripheral is dispatched before it is stored and before the heartbeat and
        // Bluetooth receiver start; scanning itself waits for startScanning.
        PeripheralController.dispatch(
            arrayOf<Any?>(peripheral), 958424864, -958424863,
            System.identityHashCode(peripheral)
        )
        controller.taskController = peripheral
        // The controller listens to the heartbeat through HeartbeatMonitor.Listener.
        val handler = HeartbeatMonitor(ctx, controller)
        handler.start()
        controller.heartbeat = handler
        // Registered last; Bluetooth state events come back to this controller's listener methods.
        val btReceiver = BluetoothStateChangeReceiver(controller, ctx)
        btReceiver.register()
        controller.bluetoothReceiver = btReceiver
    }
}

// Returns the method cached under the key, resolving and caching it on first use.
private fun hiddenMethod(key: Int, resolve: () -> Method): Method {
    // Keys are ints chosen by each caller, so two callers sharing a key would get the same Method.
    var method = ClassResolver.methodCache.get(key)
    if (method == null) {
        // Resolution runs only on a cache miss; later calls return the stored Method without
        // looking it up again.
        method = resolve()
        ClassResolver.methodCache.put(key, method)
    }
    return method as Method
}

// Runs a reflective call and rethrows the cause of a failure when it has one.
private inline fun <T> unwrapping(block: () -> T): T =
    try {
        block()
    } catch (e: Throwable) {
        // A reflective failure arrives wrapped, so the cause is thrown instead when present; an
        // exception with no cause is thrown as it is.
        throw e.cause ?: e
    }
