/*
 * Runs Bluetooth scanning as an Android service and lets other code shut it down. onStartCommand
 * first decides from the intent extras whether the service sits in the foreground with a
 * notification. It then checks that the API is initialized, that Bluetooth permission is granted
 * and that the device supports BLE, and only on the first successful start builds a looper
 * executor and a BleConnectionManager. A companion-level running flag is shared by every instance
 * and by internalStopScanning, which disconnects the reader, clears the flag, and stops and
 * disables the service component. The companion also holds checkEnvironment, which probes
 * application and platform state into a four-slot result, and private helpers that rebuild log and
 * key strings from stored tables and call cached reflective static methods.
 */
package com.assaabloy.mobilekeys.api.ble.session

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.BluetoothMode
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReaderConnectionImpl
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil
import com.decoder.runtime.BlockState
import com.decoder.runtime.CharCursor
import com.decoder.runtime.LongCursor
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply the concrete service. All start, stop and foreground logic lives here, and the
 * open getters plus createBluetoothManager are the points a subclass can replace.
 */
public abstract class ScanServiceBase : Service() {
    /**
     * Set in onStartCommand only after start() has run, and read by onDestroy. It stays null when
     * any start-up check fails, which onDestroy treats as nothing to stop.
     */
    private var bluetoothManager: BleConnectionManager? = null
    /**
     * Kept across onStartCommand calls so that a later start intent with no notification extra can
     * put the service back in the foreground. Cleared whenever the service leaves the foreground.
     */
    protected var notification: Notification? = null
    /**
     * Executor the manager runs on. onDestroy stops it by posting the stop onto the executor
     * itself, after the manager reports it has stopped everything.
     */
    private var workThread: LooperExecutor? = null
    /**
     * Resolved lazily from ConfigSupplier on first use, which is the first line of onCreate.
     */
    private val crashTracker: IntentListener by lazy { ConfigSupplier.instance() }

    /**
     * Read from the reader connection controller of the API singleton on each call. onStartCommand
     * calls it twice, once for the permission check and once to build the manager, so each call
     * sees the configuration current at that moment.
     */
    protected open fun getScanConfiguration(): ScanConfiguration =
        reader().getScanConfiguration()

    /**
     * Passed into every BleConnectionManager built by createBluetoothManager. It is open, so a
     * subclass can supply a different instance.
     */
    protected open fun getMobileKeysApi(): MobileKeys = MobileKeysApi.getInstance().getMobileKeys()

    /**
     * Only records and logs the creation. No Bluetooth work starts until onStartCommand.
     */
    override fun onCreate() {
        super.onCreate()
        crashTracker.onError(decodeBlocks(intArrayOf(-275248106, -1966542201, -273740750, -1966935247), 8).intern())
        logger.info(decodeBlocks(intArrayOf(-274133404, -1963658992, -272757312, -1966148987, -272757685, -1966804633, -272692137, -1965821705), 15).intern())
    }

    /**
     * Handles every start request in two phases: the foreground state is set from the intent, then
     * the scanning machinery starts at most once while the shared running flag is clear. Example:
     * a first intent carrying a notification puts the service in the foreground and, if all checks
     * pass, moves running from false to true and builds the manager. A second intent with no
     * extras reuses the stored notification and skips the build, because compareAndSet fails.
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int,
    ): Int {
        logger.info(decodeBlocks(intArrayOf(-276295935, -1966542101, -273740085, -1966673257, -273281679, -1966541926, -268759955, -1966476720, -273216407, -1966673843, -273937390, -1966869983, -268759463, -1965821368, -272757624, -1966477012, -268759473, -1965821120, -270856203, -1965362693), 37).intern(), intent)
        // Each branch below reports its outcome to crashTracker together with the intent, so the
        // record shows which path a start took.
        crashTracker.onIntentReceived(decodeText("QiLy4Nm7pffIjA", true, intArrayOf(22, 14, 0, 0)).intern(), intent)
        // A null intent has no extras to read; it is handled at the bottom of this chain by
        // leaving the foreground.
        if (intent != null) {
            // A notification in the extras wins over every other case. It replaces any stored
            // notification and is shown at once.
            val intentNotification = intent.getParcelableExtra<Notification>(FOREGROUND_NOTIFICATION)
            if (intentNotification != null) {
                logger.debug(decodeText("38aIBnYYURLgfB0eKJkwreHBIgJLVHKt", false, intArrayOf(82, 32, 0, 0)).intern())
                notification = intentNotification
                crashTracker.onIntentReceived(decodeText("P3skqoO6cD6RVAU5", false, intArrayOf(114, 16, 0, 0)).intern(), intent)
                startAsForeground(intentNotification)
            } else if (intent.hasExtra(EXPLICIT_INTENT_KEY)) {
                if (notification != null) {
                    logger.debug(decodeText("KhVrWmZZUvTyKWmjfRcFz4u2eQKnK6SeR6F4GuY0bq8deOfOGncai3", false, intArrayOf(130, 54, 0, 0)).intern())
                }
                stopForegroundWithLog(decodeText(null, true, intArrayOf(184, 37, 0, 0)).intern(), intent)
            } else if (notification != null) {
                logger.debug(decodeBlocks(intArrayOf(-274199191, -1963593081, -273740692, -1966672952, -273739813, -1966017579, -273740491, -1970802398, -273412659, -1970801892, -273543814, -1966148813, -273543426, -1966673667, -270856689, -1966477280), 29).intern())
                crashTracker.onIntentReceived(decodeText("aO3PXtNhYF6T5yDiNG", true, intArrayOf(221, 18, 0, 0)).intern(), intent)
                startAsForeground(notification!!)
            } else {
                stopForegroundWithLog(decodeText("NSTY6cZbTVPmkxNPdef5kdjwZa9aR", false, intArrayOf(36, 29, 0, 0)).intern(), intent)
            }
        } else {
            stopForegroundWithLog(decodeText("bAvBvjbmqkNy8Qs0bfN7bWPKz", false, intArrayOf(239, 25, 0, 0)).intern(), null)
        }

        // compareAndSet returns true only for the call that moves the shared flag from false to
        // true, so at most one manager is built until onDestroy or internalStopScanning clears it.
        // The flag is taken before the checks below. A start that then fails a check leaves it
        // true until onDestroy resets it.
        val isRunning = running.compareAndSet(false, true)
        // Each failed check stops the service. onDestroy then finds no manager and clears the
        // running flag directly.
        if (!MobileKeysApi.getInstance().isInitialized) {
            logger.warn(decodeText("01bzgAg7YoH3fz9nOdXqSHiisJ3BB5642LDgdINOUXzJUGNd", false, intArrayOf(264, 48, 0, 0)).intern())
            crashTracker.onIntentReceived(decodeBlocks(intArrayOf(-273543909, -1965887389, -273543963, -1966148945, -274658204, -1966345322, -270856310, -1966869577), 13).intern(), intent)
            stopSelf()
        } else if (!BleSupportHelper.hasBlePermission(
                this,
                getScanConfiguration().bluetoothMode(),
            )
        ) {
            logger.warn(decodeBlocks(intArrayOf(-273805313, -1964641561, -273412875, -1965821325, -274001922, -1966083285, -273543170, -1965690231, -273413057, -1965755618, -273544037, -1970802424, -273346721, -1965756070, -273412702, -1970802100, -273478226, -1970802252, -273150237, -1970802413, -273281641, -1966476448, -270463204, -1966869760, -273412443, -1965756169), 52).intern())
            crashTracker.onIntentReceived(decodeText("d57nB5SRPs9WG", true, intArrayOf(312, 13, 0, 0)).intern(), intent)
            stopSelf()
        } else if (!BleSupportHelper.supportsBle(this)) {
            logger.warn(decodeText("1qLrrlIIrEJEkX0GBvc3LRaMsj2KM14ikcZI2eG", false, intArrayOf(325, 39, 0, 0)).intern())
            crashTracker.onIntentReceived(decodeText("3H0P54QgZtyDxT5", false, intArrayOf(364, 15, 0, 0)).intern(), intent)
            stopSelf()
        } else if (isRunning) {
            crashTracker.onIntentReceived(decodeText("dr8B7nmUhNQfVeSo2", true, intArrayOf(65, 17, 0, 0)).intern(), intent)
            // Each successful start creates a fresh executor. It is stored on the instance so that
            // onDestroy can stop it.
            val workThread = LooperExecutor.create(decodeBlocks(intArrayOf(-272757360, -1964641723, -273675031, -1966542283, -270856283, -1965690328), 9).intern()) as LooperExecutor
            this.workThread = workThread
            val bluetoothManager = createBluetoothManager(getScanConfiguration(), workThread)
            bluetoothManager.start()
            // The mode is read back from the manager's own configuration rather than from
            // getScanConfiguration, so it matches what the manager was built with.
            val mode: BluetoothMode = bluetoothManager.scanConfiguration.bluetoothMode()
            bluetoothManager.stopMode(mode, true)
            // Assigned only after start and stopMode have returned, so onDestroy never sees a
            // manager that was not started.
            this.bluetoothManager = bluetoothManager
        }
        crashTracker.onIntentReceived(decodeBlocks(intArrayOf(-273019183, -1965756224, -273412164, -1965821514, -273346601, -1966411370), 12).intern(), intent)
        // START_REDELIVER_INTENT makes the system restart the service with the last delivered
        // intent if the process is killed. The notification extra is then read again and the
        // foreground state is restored.
        return Service.START_REDELIVER_INTENT
    }

    /**
     * Binding is not supported. The null binder means clients can only start the service, and each
     * bind attempt is logged as an error.
     */
    override fun onBind(intent: Intent): IBinder? {
        logger.error(decodeText("Yn84bL3wwwQwIBy6pfCV7djZK3I8JU6b", true, intArrayOf(379, 32, 0, 0)).intern())
        return null
    }

    /**
     * Teardown is asynchronous when a manager exists, because the running flag is cleared only
     * inside the stopAll callback. A start request that arrives during shutdown still fails
     * compareAndSet and cannot build a second manager while the first is still stopping.
     */
    override fun onDestroy() {
        super.onDestroy()
        logger.info(decodeBlocks(intArrayOf(-273018966, -1963658514, -272757025, -1970802424, -273150025, -1965952456, -274198835, -1970802498, -273936585, -1966476324, -273412443, -1965756169, -273347255, -1965559025), 28).intern())
        val bluetoothManager = this.bluetoothManager
        if (bluetoothManager != null) {
            bluetoothManager.stopAll {
                // The executor is read when the callback runs. Its stop is posted onto that same
                // executor, so it ends after any work already queued on it.
                val thread = workThread
                thread?.post(Runnable { thread.stop() })
                running.set(false)
            }
        } else {
            running.set(false)
        }
    }

    /**
     * Uses the application context rather than the service as the context. It is open, so a
     * subclass can substitute its own manager; onStartCommand is its only caller here.
     */
    internal open fun createBluetoothManager(
        scanConfiguration: ScanConfiguration,
        executor: LooperExecutor,
    ): BleConnectionManager =
        BleConnectionManager(
            applicationContext,
            scanConfiguration,
            executor,
            getMobileKeysApi(),
        )

    /**
     * Common exit from the foreground: logs and records the reason with the intent, removes the
     * notification with STOP_FOREGROUND_REMOVE and forgets the stored one. A later intent without
     * extras therefore cannot bring it back.
     */
    private fun stopForegroundWithLog(
        logMessage: String,
        intent: Intent?,
    ) {
        logger.debug(logMessage)
        crashTracker.onIntentReceived(logMessage, intent)
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        notification = null
    }

    /**
     * On API level 34 and later, the three-argument overload declares the connected-device
     * foreground service type; older levels use the two-argument form. Both branches use the same
     * fixed ID, so repeated calls update one notification instead of adding more.
     */
    private fun startAsForeground(notification: Notification) {
        if (Build.VERSION.SDK_INT >= 34) {
            startForeground(
                FOREGROUND_NOTIFICATION_ID,
                notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE,
            )
        } else {
            startForeground(FOREGROUND_NOTIFICATION_ID, notification)
        }
    }

    /**
     * Only delegates to the superclass. The override changes nothing except that the method
     * becomes public.
     */
    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
    }

    /**
     * State here is shared by every service instance: the running flag, the logger and the tables
     * read by the string helpers.
     */
    public companion object {
        private val methodNameBytes = byteArrayOf()
        private val typeNameBytes = byteArrayOf(-52, -43, 21, 19, -18, -4, 57, -57, -24, -6, 12, -6, -7, -16, -9, -16, 69, -69, -8, 7, -13, -9, 1, -12, 0, -26, 0, 63, -57, -21, 1, 53, -37, -40, 7, -13, -9, 1, 20, -32, -26)
        private val blockData = intArrayOf(1409177190, -1468525362, 544409530, -1085973503, -1676085700, -204858887, -1634797398, 1467524913, 890721884, 1569539046, -1332197879, -102679242, 1257624745, 1434318810, 1843335778, -686105297, -755509273, -240057565)
        private val textData = charArrayOf('\u0066', '\u0009', '\u001d', '\u0017', '\u0002', '\u0015', '\u001d', '\u001a', '\u001b', '\u000a', '\u002a', '\u0021', '\u001b', '\u001d', '\u000f', '\u000f', '\u000a', '\u0002', '\u0015', '\u001d', '\u0006', '\u0001', '\u0064', '\u000a', '\u000f', '\u000c', '\u0000', '\u0002', '\u002c', '\u0037', '\u0006', '\u0013', '\u0015', '\u0027', '\u003d', '\u0001', '\u004e', '\u0021', '\u001b', '\u0054', '\u0052', '\u0007', '\u001b', '\u0000', '\u0007', '\u0007', '\u0009', '\u0047', '\u0049', '\u0007', '\u004e', '\u0054', '\u001c', '\u000d', '\u0045', '\u0046', '\u0009', '\u001d', '\u0017', '\u0002', '\u0015', '\u001d', '\u001a', '\u001b', '\u000a', '\u0067', '\u0009', '\u0007', '\u0007', '\u0000', '\u000f', '\u0002', '\u0010', '\u0053', '\u0047', '\u0009', '\u0007', '\u001d', '\u0006', '\u0013', '\u0015', '\u0027', '\u0046', '\u0029', '\u001d', '\u0017', '\u0002', '\u0015', '\u001d', '\u001a', '\u001b', '\u000a', '\u0044', '\u004e', '\u0001', '\u001b', '\u001d', '\u000f', '\u000f', '\u000a', '\u0002', '\u0015', '\u001d', '\u0006', '\u0001', '\u004e', '\u0052', '\u0017', '\u0006', '\u0006', '\u000c', '\u001f', '\u0013', '\u0001', '\u0066', '\u0009', '\u001d', '\u0017', '\u0002', '\u0015', '\u001d', '\u001a', '\u001b', '\u000a', '\u0044', '\u0053', '\u0007', '\u0015', '\u0013', '\u0006', '\u0045', '\u003d', '\u0008', '\u001c', '\u0005', '\u000a', '\u000a', '\u001d', '\u0054', '\u0053', '\u0007', '\u0015', '\u0013', '\u0006', '\u004e', '\u001a', '\u0054', '\u001c', '\u000d', '\u0045', '\u0046', '\u0009', '\u001d', '\u0017', '\u0002', '\u0015', '\u001d', '\u001a', '\u001b', '\u000a', '\u0044', '\u004e', '\u0001', '\u001b', '\u001d', '\u000f', '\u000f', '\u000a', '\u0002', '\u0015', '\u001d', '\u0006', '\u0001', '\u004e', '\u0049', '\u001a', '\u0053', '\u0044', '\u0016', '\u001d', '\u001f', '\u0000', '\u0015', '\u0001', '\u0064', '\u006e', '\u0075', '\u006f', '\u0072', '\u0067', '\u0065', '\u0072', '\u006f', '\u0066', '\u0020', '\u0065', '\u0068', '\u0074', '\u0020', '\u006e', '\u0069', '\u0020', '\u0074', '\u006f', '\u006e', '\u0020', '\u002c', '\u0074', '\u0072', '\u0061', '\u0074', '\u0073', '\u0020', '\u0074', '\u0069', '\u0063', '\u0069', '\u006c', '\u0070', '\u0078', '\u0045', '\u0074', '\u0006', '\u0013', '\u0015', '\u0007', '\u0016', '\u0017', '\u0052', '\u0044', '\u000a', '\u001b', '\u001a', '\u001d', '\u0015', '\u0002', '\u0017', '\u001d', '\u0009', '\u0053', '\u0027', '\u0015', '\u0013', '\u0006', '\u0011', '\u0001', '\u0044', '\u0057', '\u001e', '\u001d', '\u001c', '\u0007', '\u001a', '\u0001', '\u0054', '\u0041', '\u000f', '\u004e', '\u0049', '\u0007', '\u001a', '\u0011', '\u000b', '\u001a', '\u0054', '\u003c', '\u000d', '\u0045', '\u006d', '\u0022', '\u000d', '\u000b', '\u0005', '\u0009', '\u0045', '\u006b', '\u002e', '\u001c', '\u000a', '\u0053', '\u0061', '\u0011', '\u0019', '\u0069', '\u0049', '\u001a', '\u0053', '\u004e', '\u0001', '\u001b', '\u0054', '\u0049', '\u0007', '\u0007', '\u001d', '\u001d', '\u0008', '\u000d', '\u0005', '\u0013', '\u001f', '\u0001', '\u005e', '\u001a', '\u0053', '\u0007', '\u001b', '\u001f', '\u0000', '\u0019', '\u0007', '\u0009', '\u006e', '\u0001', '\u0006', '\u001a', '\u0000', '\u001a', '\u0004', '\u001f', '\u0017', '\u0015', '\u0050', '\u004f', '\u0001', '\u0042', '\u002e', '\u0019', '\u0010', '\u0011', '\u001b', '\u0000', '\u001b', '\u001c', '\u0048', '\u006c', '\u0009', '\u0065', '\u0049', '\u001a', '\u0053', '\u004e', '\u0001', '\u001b', '\u0054', '\u0053', '\u0006', '\u0005', '\u0000', '\u001f', '\u001d', '\u0006', '\u0011', '\u0001', '\u005e', '\u001a', '\u0053', '\u0007', '\u001b', '\u001f', '\u0000', '\u0019', '\u0007', '\u0009', '\u0042', '\u000e', '\u0009', '\u0065', '\u0055', '\u001b', '\u001d', '\u0006', '\u0005', '\u0000', '\u001f', '\u001d', '\u0006', '\u0011', '\u0001', '\u0064', '\u000a', '\u001b', '\u001a', '\u000d', '\u0042', '\u0045', '\u0007', '\u0042', '\u0054', '\u001b', '\u0001', '\u0000', '\u000f', '\u0002', '\u0043', '\u0045', '\u0006', '\u000a', '\u001f', '\u0004', '\u0017', '\u0016', '\u0053', '\u004e', '\u000f', '\u0002', '\u0010', '\u0053', '\u0045', '\u000d', '\u003c')
        private val invokerNameBytes = byteArrayOf()
        private val memberNameBytes = byteArrayOf()
        private val charData = charArrayOf('\u0067', '\u0009', '\u0007', '\u0007', '\u0000', '\u000f', '\u0002', '\u0030', '\u0023', '\u001f', '\u001b', '\u0007', '\u0065', '\u0016', '\u001c', '\u0003', '\u000f', '\u0043', '\u004f', '\u001b', '\u0054', '\u004e', '\u0001', '\u0006', '\u001d', '\u0017', '\u0006', '\u000b', '\u0000', '\u0001', '\u000c', '\u0043', '\u0052', '\u0017', '\u0001', '\u0005', '\u0004', '\u0017', '\u0052', '\u0045', '\u000d', '\u001c', '\u0054', '\u0052', '\u001d', '\u0009', '\u0046', '\u0047', '\u0009', '\u0007', '\u001d', '\u001d', '\u0008', '\u0036')
        private val sequenceData = charArrayOf('\u0053', '\u0b3c', '\u16df', '\u2273', '\u2d12', '\u38b2', '\u4454', '\u4ffe', '\u5ad8', '\u6639', '\u71d9', '\u7d61', '\u8854', '\u93a0', '\u9f46', '\uaafe', '\ub580', '\uc13f', '\ucccb', '\ud869', '\u0053', '\u0b2b', '\u16d1', '\u226d', '\u2d5c', '\u38a8', '\u4459', '\u4ff8', '\u5a96', '\u6639', '\u71df', '\u7d7b', '\u8813')
        /**
         * Constant passed to the second reflective step of decodeSequence for every character.
         */
        private const val SEQUENCE_KEY = 3174928471941253983L

        /**
         * Shared by every service instance and by internalStopScanning. onStartCommand sets it;
         * onDestroy or internalStopScanning clears it. Every change is atomic, so among concurrent
         * starts or stops only one caller wins each transition.
         */
        private val running = AtomicBoolean(false)
        /**
         * Built once when the companion initializes. A seed byte from typeNameBytes selects a
         * class name through decodeTypeName, and a cached reflective static method is invoked with
         * that class to produce the logger.
         */
        private val logger: Log4KeysLogger =
            typeNameBytes[24].toInt().let { seed ->
                invokeCached(
                    1405106203,
                    { (ReflectionCache.loadClass(703, '\u0000', 43) as Class<*>).getMethod("", Class::class.java) },
                    Class.forName(decodeTypeName(seed, seed, seed)),
                ) as Log4KeysLogger
            }

        /**
         * Intent extra key under which a caller passes the Notification that onStartCommand shows
         * in the foreground.
         */
        @JvmField
        public val FOREGROUND_NOTIFICATION: String = decodeText("eVxaZhRJqcaxN3tXxsEaEm", false, intArrayOf(0, 22, 0, 0)).intern()

        /**
         * Intent extra key whose presence alone, without a notification extra, makes
         * onStartCommand leave the foreground. Its value is never read.
         */
        @JvmField
        public val EXPLICIT_INTENT_KEY: String = decodeBlocks(intArrayOf(-274002782, -1966935563, -273543382, -1966149068, -273740253, -1964052080, -270856974, -1966477223), 14).intern()
        /**
         * Fixed notification ID passed to startForeground in both API branches.
         */
        private const val FOREGROUND_NOTIFICATION_ID = 432

        /**
         * Stops scanning in up to two passes. If the reader is connected, it asks the controller
         * to stop or disconnect and passes itself as the callback, so it runs again once that
         * completes. A pass that finds the reader disconnected and the running flag still true
         * clears the flag, stops the service and disables its component. Any pass that still sees
         * a connection, or finds the flag already clear, only logs a warning.
         */
        @JvmStatic
        public fun internalStopScanning(context: Context) {
            // The cast requires the controller from the API singleton to be a
            // ReaderConnectionImpl. Any other implementation makes this throw ClassCastException.
            val controller = reader() as ReaderConnectionImpl
            if (controller.isConnected()) {
                logger.debug(decodeChars("t2x3rHkda2FBoMXaEmrMlsNp86glLNruCoL9UEBDfu", true, intArrayOf(12, 42, 0, 0)).intern())
                controller.stopOrDisconnect {
                    internalStopScanning(context)
                }
            }
            // compareAndSet lets only one caller perform the shutdown. A second call, or a call
            // made when the service was never started, falls through to the warning.
            if (!controller.isConnected() && running.compareAndSet(true, false)) {
                logger.debug(decodeSequence('\u0000', 13, 20).intern())
                ConfigSupplier.instance().onError(decodeChars("sbhP4FdDkrsS", true, intArrayOf(0, 12, 0, 0)).intern())
                context.stopService(Intent(context, BleScanService::class.java))
                // The component is disabled after stopService, so the running instance is stopped
                // before the component is turned off.
                AndroidComponentUtil.toggleComponent(context, BleScanService::class.java, false)
                return
            }
            logger.warn(decodeSequence('\u0000', 20, 0).intern())
        }

        /**
         * Looked up from the API singleton on every call rather than cached.
         */
        private fun reader(): ReaderConnectionController =
            MobileKeysApi.getInstance().getReaderConnectionController()

        /**
         * Inspects the application flags and the platform state. The result holds the input value,
         * a copy that differs from it when a probe matched, an empty slot and a derived code.
         */
        @JvmStatic
        public fun checkEnvironment(context: Context?, value: Int, extra: Int): Array<Any?> {
            // With no context nothing can be probed, so the result echoes the value unchanged with
            // mode 0. The derived code depends only on value.
            if (context == null) {
                return environmentResult(
                    value,
                    value,
                    extra,
                    0,
                    1029956558 + ((value.inv() or 0xfeedffae.toInt()).inv() or 0xe8089328.toInt()) * -591 +
                        (value or 0xfeedffae.toInt()) * 591,
                )
            }
            // The object to inspect is fetched by invoking a no-argument method by name on the
            // context. An exception from that call is unwrapped, so the caller sees the exception
            // the method itself threw.
            val target: Any? =
                try {
                    Class.forName(decodeSequence(64852.toChar(), 23, 33).intern())
                        .getMethod(decodeSequence(56631.toChar(), 18, 56).intern())
                        .invoke(context)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            val flagsClass = Class.forName(decodeChars("", false, intArrayOf()).intern())
            // Tests the bit with value 2 in an integer field read from that object. When the bit
            // is set, the echoed copy becomes value xor 1 (value 6 gives 7) and mode 16 is passed.
            // Otherwise value is echoed unchanged with mode 0.
            val result =
                if ((flagsClass.getField(decodeChars("", true, intArrayOf()).intern()).getInt(target) and 2) != 0) {
                    val masked = (0x8cf427b or value).inv()
                    environmentResult(
                        value,
                        value xor 1,
                        extra,
                        16,
                        (0x8c54052 or masked) * -196 - 932903796 + (masked or 0xa0229) * 196,
                    )
                } else {
                    val inverted = value.inv()
                    environmentResult(
                        value,
                        value,
                        extra,
                        0,
                        199245440 + ((0xf291595c.toInt() or inverted).inv() or 0xb9ac685) * 226 +
                            ((inverted or 0xfb9bdfdd.toInt()).inv() or ((0xf465397a.toInt() or value).inv() or 0x2904004)) * -113 +
                            (0xf291595c.toInt() or value).inv() * 113,
                    )
                }
            // A changed echo means the first probe matched, so the result is returned without
            // running the later probes.
            if ((result[1] as IntArray)[0] != value) {
                return result
            }
            // The set comes from a cached static call. The code then checks whether it contains
            // either of two static field values of the same loaded class, each read with a null
            // receiver.
            val flagSet =
                invokeCached(
                    -2047097159,
                    { (ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>).getMethod(memberName(0, 0, 2)) },
                ) as Set<*>
            val holder = ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>
            if (flagSet.contains(holder.getField(memberName(0, 0, 1)).get(null)) ||
                flagSet.contains(
                    (ReflectionCache.loadClass(1453, 64574.toChar(), 18) as Class<*>)
                        .getField(memberName(0, 0, 0)).get(null),
                )
            ) {
                // A hit in the set ends the checks early only on API level 30, with an unchanged
                // echo and mode 0. On other levels the code falls through to the property probe.
                if (Build.VERSION.SDK_INT == 30) {
                    val inverted = value.inv()
                    return environmentResult(
                        value,
                        value,
                        extra,
                        0,
                        -998323781 + ((0x1f223a48 or inverted).inv() or 0xc0d44086.toInt()) * 98 +
                            ((inverted or 0xc7d4588e.toInt()).inv() or 0x1f223a48 or (0x382ba771 or value).inv()) * -49 +
                            ((value or 0x1f223a48).inv() or 0x7001808) * 49,
                    )
                }
            }
            // The property probe yields a boolean. Any Exception thrown while probing counts as no
            // match instead of failing the call.
            val matched =
                try {
                    // Above API level 33, the reading is a Long from a cached static call with a
                    // string argument. It is folded together with value and fixed constants into
                    // one 64-bit number. The high and low halves are each masked by a value
                    // derived from value, and the probe matches only when the two masked halves OR
                    // to exactly 1.
                    if (Build.VERSION.SDK_INT > 33) {
                        val property = decodeSequence(30485.toChar(), 28, 74).intern()
                        val reading =
                            invokeCached(
                                -1034668494,
                                {
                                    (ReflectionCache.loadClass(1508, '\u0000', 18) as Class<*>)
                                        .getMethod(memberName(0, 0, 0), String::class.java)
                                },
                                property,
                            ) as Long
                        // Values are widened to Long so that the mixing below runs in 64-bit
                        // arithmetic. allBits is -1, so x xor allBits is the bitwise complement of
                        // x.
                        val base = -1773441696L
                        val factor = -661L
                        val wide = value.toLong()
                        val allBits = -1L
                        val notBase = base xor allBits
                        val notReading = reading xor allBits
                        val mixed = factor * base + factor * reading +
                            1324 * ((wide xor allBits) or ((notBase or notReading) xor allBits)) +
                            -1324 * (((base or wide) xor allBits) or ((wide or reading) xor allBits)) +
                            662 * (((notReading or base) xor allBits) or ((notBase or reading) xor allBits)) + -8768566
                        val inverted = value.inv()
                        val high = (mixed shr 32).toInt() and
                            (-887129734 + (0xbeef7fef.toInt() or inverted) * 184 +
                                ((inverted or 0x926f6b8f.toInt()).inv() or 0xaeaa7e6b.toInt()) * 184)
                        val low = mixed.toInt() and
                            (-172237623 + ((0x61c33d41 or value).inv() or 0xc18e797) * -366 +
                                ((0x6ddbffd7 or value).inv() or 0x2501) * 366)
                        (high or low) == 1
                    } else {
                        // At API level 33 and below, the reading comes from a different cached
                        // call, and the probe is a plain equality test against a second table
                        // string.
                        val property = decodeChars("", false, intArrayOf()).intern()
                        val reading =
                            invokeCached(
                                -419430506,
                                {
                                    (ReflectionCache.loadClass(2095, 51303.toChar(), 20) as Class<*>)
                                        .getMethod(memberName(0, 0, memberNameBytes.size.toByte().toInt()), String::class.java)
                                },
                                property,
                            )
                        reading == decodeChars("", false, intArrayOf()).intern()
                    }
                } catch (e: Exception) {
                    false
                }
            // A property match echoes value xor 0xa (for example 5 becomes 15) and passes mode 16.
            if (matched) {
                val flipped = value.inv()
                return environmentResult(
                    value,
                    value xor 0xa,
                    extra,
                    16,
                    -1362780223 + ((0xdeef7fae.toInt() or value).inv() or (0x3bd7b37d or flipped).inv()) * 497 +
                        ((0xcc2f5faa.toInt() or flipped).inv() or 0x12c02004 or (value or 0x3bd7b37d).inv()) * 497,
                )
            }
            // No probe matched, so the echo equals value and mode is 0, with a code derived from
            // value alone.
            val inverted = value.inv()
            val masked = (0x1f87ad4a or inverted).inv()
            return environmentResult(
                value,
                value,
                extra,
                0,
                -209624848 + (masked or 0xf981bfde.toInt()) * 764 +
                    ((inverted or 0xf981bfde.toInt()).inv() or 0x6060000) * -1528 +
                    (0xe6061294.toInt() or masked) * 764,
            )
        }

        /**
         * Packs the four-slot result. Slots 0 and 1 hold one-element int arrays with the input and
         * the echo, slot 2 stays null, and slot 3 holds the int returned by a cached static call
         * on extra, mode and seed. checkEnvironment compares slot 1 with the input to see whether
         * a probe changed the echo.
         */
        private fun environmentResult(value: Int, echoed: Int, extra: Int, mode: Int, seed: Int): Array<Any?> {
            val result = arrayOfNulls<Any>(4)
            result[0] = intArrayOf(value)
            result[1] = intArrayOf(echoed)
            result[3] = IntArray(1)
            result[2] = null
            (result[3] as IntArray)[0] =
                invokeCached(
                    783992738,
                    {
                        (ReflectionCache.loadClass(1937, '\u0000', 20) as Class<*>)
                            .getMethod(memberName(0, 0, 2), Int::class.java, Int::class.java, Int::class.java)
                    },
                    extra,
                    mode,
                    seed,
                ) as Int
            return result
        }

        // Looks the static method up once, keeps it in the shared cache and rethrows the underlying cause on failure.
        private fun invokeCached(key: Int, resolve: () -> Method, vararg args: Any?): Any? {
            // Lookup and invocation share one try, so a failure while resolving the method is
            // unwrapped the same way as one thrown by the invoked method. A throwable without a
            // cause is rethrown as it is.
            try {
                // Entries are keyed by the caller's int, so call sites that pass the same key
                // share one Method. decodeText and decodeChars both pass 494414940 and get
                // whichever method was stored first.
                var method = ReflectionCache.methods[key]
                if (method == null) {
                    method = resolve()
                    ReflectionCache.methods[key] = method
                }
                // Every call is static, because invoke receives null as its receiver.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Restores a protected string from the block-encoded table.
        private fun decodeBlocks(data: IntArray, length: Int): String {
            // Ints of data are taken in pairs, and each pair becomes four 16-bit chars, so output
            // holds two chars per int. length chooses how many are kept: 8 ints give 16 chars, and
            // length 15 drops the last one.
            val state = BlockState()
            val block = CharArray(4)
            val output = CharArray(data.size * 2)

            // Each key word passes through one cached static call before it is used.
            fun unmask(key: Int): Int =
                invokeCached(
                    3630833,
                    {
                        (ReflectionCache.loadClass(1673, 1259.toChar(), 20) as Class<*>)
                            .getMethod(methodName(0, 2, 0), Int::class.java)
                    },
                    key,
                ) as Int

            // keys is filled from the second pass over blockData, and reorderKeys rearranges it in
            // place before and after each block.
            val firstPass = IntArray(blockData.size) { unmask(blockData[it]) }
            val keys = IntArray(firstPass.size)
            val secondPass = IntArray(blockData.size) { unmask(blockData[it]) }
            System.arraycopy(secondPass, 0, keys, 0, firstPass.size)
            state.index = 0
            // data[state.index + 1] is read, so data must hold an even number of ints. Within this
            // body, state.index changes only through the final reflective call that receives
            // state, and that call is what ends the loop.
            while (state.index < data.size) {
                block[0] = (data[state.index] shr 16).toChar()
                block[1] = data[state.index].toChar()
                block[2] = (data[state.index + 1] shr 16).toChar()
                block[3] = data[state.index + 1].toChar()
                // left and right are rebuilt from the four chars, so each equals the 32-bit int it
                // came from.
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                BlockState.reorderKeys(keys)
                // Sixteen rounds of the same shape: left is mixed with key number round, passed
                // through roundFunction and combined with state by a reflective call, and then the
                // halves trade places.
                for (round in 0 until 16) {
                    state.left = state.left xor keys[round]
                    val mixed = BlockState.roundFunction(state.left)
                    val result =
                        invokeCached(
                            -574226075,
                            {
                                (ReflectionCache.loadClass(977, '\u0000', 17) as Class<*>).getMethod(
                                    methodName(0, 0, 0),
                                    Any::class.java,
                                    Int::class.java,
                                    Any::class.java,
                                    Any::class.java,
                                )
                            },
                            state,
                            mixed,
                            state,
                            state,
                        ) as Int
                    state.left = state.right
                    state.right = result
                }
                // The swap of the last round is undone, and keys 16 and 17 are applied to right
                // and left, so keys needs at least 18 entries.
                val swapped = state.left
                state.left = state.right
                state.right = swapped
                state.right = state.right xor keys[16]
                state.left = state.left xor keys[17]
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                BlockState.reorderKeys(keys)
                // The four chars of the block are written starting at state.index * 2, matching
                // the two ints they came from.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]
                invokeCached(
                    -873561387,
                    {
                        (ReflectionCache.loadClass(2017, 49682.toChar(), 19) as Class<*>)
                            .getMethod(methodName(0, 1, 0), Any::class.java, Any::class.java)
                    },
                    state,
                    state,
                )
            }
            // Chars past length remain in the array but are left out of the string.
            return String(output, 0, length)
        }

        // Restores a protected string from the character table of the service.
        private fun decodeText(text: String?, reverse: Boolean, spec: IntArray): String {
            // text is used only as a per-position selector. At each position its UTF-8 byte,
            // compared with 1, chooses between two cached two-argument calls; null skips this
            // step. When given, it needs at least spec[1] bytes.
            val mask = text?.toByteArray(charset("UTF-8"))
            val cursor = CharCursor()
            // spec holds start, length, shift and rotation in that order. Every call here passes 0
            // for shift and rotation, so those two steps are skipped.
            val start = spec[0]
            val length = spec[1]
            val shift = spec[2]
            val rotation = spec[3]
            // On each use, every char of the whole table is mapped through the cached call before
            // the slice from start to start + length is copied out.
            val source =
                CharArray(textData.size) {
                    invokeCached(
                        494414940,
                        {
                            (ReflectionCache.loadClass(958, '\u0000', 19) as Class<*>)
                                .getMethod(methodName(0, 0x31, 0), Int::class.java)
                        },
                        textData[it].code,
                    ) as Char
                }
            var chars = CharArray(length)
            System.arraycopy(source, start, chars, 0, length)
            if (mask != null) {
                val decoded = CharArray(length)
                cursor.position = 0
                // previous carries the last decoded char into the next position, so each output
                // char depends on the one before it. The first position uses char code 0.
                var previous = '\u0000'
                while (cursor.position < length) {
                    val position = cursor.position
                    val current = chars[cursor.position]
                    decoded[position] =
                        if (mask[cursor.position].toInt() == 1) {
                            invokeCached(
                                -2009456443,
                                {
                                    (ReflectionCache.loadClass(840, '\u0000', 17) as Class<*>)
                                        .getMethod("", Int::class.java, Int::class.java)
                                },
                                current.code,
                                previous.code,
                            ) as Char
                        } else {
                            invokeCached(
                                4395986,
                                {
                                    (ReflectionCache.loadClass(1100, 19191.toChar(), 19) as Class<*>)
                                        .getMethod(methodName(0, 0x2f, 0), Int::class.java, Int::class.java)
                                },
                                current.code,
                                previous.code,
                            ) as Char
                        }
                    previous = decoded[cursor.position]
                    // In this loop, cursor.position changes only through this call, so the loop
                    // relies on it to advance.
                    invokeCached(
                        1430748430,
                        {
                            (ReflectionCache.loadClass(958, '\u0000', 19) as Class<*>).getMethod(
                                methodName(0, (-methodNameBytes[3]).toByte().toInt(), 0),
                                Any::class.java,
                                Any::class.java,
                            )
                        },
                        cursor,
                        cursor,
                    )
                }
                chars = decoded
            }
            // Rotates left by rotation places: with length 5 and rotation 2, abcde becomes cdeab.
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            // Reversal runs after rotation, and the order matters: abcde with rotation 2 and
            // reverse gives baedc.
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }
            // Subtracts shift from every char code as the last step, after masking, rotation and
            // reversal.
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = (chars[cursor.position].code - spec[2]).toChar()
                    cursor.position++
                }
            }
            return String(chars)
        }

        /**
         * Builds an ISO-8859-1 string of 38 - 4 * third bytes. The first byte is 99 + 4 * first,
         * and each later byte is the previous one minus the next typeNameBytes entry minus 6,
         * reading from index 4 - 3 * second. For example, first = second = third = 1 gives 34
         * bytes, starts at 103 and reads entries from index 1. Values wrap when converted to
         * bytes.
         */
        private fun decodeTypeName(first: Int, second: Int, third: Int): String {
            val length = 38 - third * 4
            val bytes = ByteArray(length)
            var value = first * 4 + 99
            var index = 4 - second * 3
            var count = 0
            bytes[count++] = value.toByte()
            // A one-byte result stops here without reading the table.
            if (count != length) {
                var delta = typeNameBytes[index].toInt()
                while (true) {
                    index++
                    value = value - delta - 6
                    bytes[count++] = value.toByte()
                    if (count == length) {
                        break
                    }
                    delta = typeNameBytes[index].toInt()
                }
            }
            return String(bytes, Charsets.ISO_8859_1)
        }

        /**
         * Produces 1 - 4 * third bytes starting at 115 - second, each later byte adding the next
         * methodNameBytes entry from index 4 - 3 * first. Every call here passes third = 0, so the
         * loop returns right after the first byte: one char with code 115 - second, without
         * reading the table.
         */
        private fun methodName(first: Int, second: Int, third: Int): String {
            val last = -third * 4
            val bytes = ByteArray(1 - third * 4)
            var value = 115 - second
            var index = 3 - first * 3
            var count = 0
            while (true) {
                index++
                bytes[count] = value.toByte()
                if (count == last) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                count++
                value += methodNameBytes[index]
            }
        }

        // Restores a protected string from the keyed sequence table.
        private fun decodeSequence(key: Char, length: Int, offset: Int): String {
            val cursor = LongCursor()
            val values = LongArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                val position = cursor.position
                val source = sequenceData[offset + cursor.position]
                val expanded =
                    invokeCached(
                        1115995825,
                        {
                            (ReflectionCache.loadClass(1137, 47300.toChar(), 18) as Class<*>)
                                .getMethod(invokerName(0, 0, 7), Int::class.java)
                        },
                        source.code,
                    ) as Long
                values[position] =
                    invokeCached(
                        609854218,
                        {
                            (ReflectionCache.loadClass(1563, 9505.toChar(), 19) as Class<*>).getMethod(
                                invokerName(0, 0, 2),
                                Long::class.java,
                                Long::class.java,
                                Long::class.java,
                                Int::class.java,
                            )
                        },
                        expanded,
                        cursor.position.toLong(),
                        SEQUENCE_KEY,
                        key.code,
                    ) as Long
                // The cursor moves only through advanceSequence. The second loop reuses the same
                // cursor after resetting it to 0.
                advanceSequence(cursor)
            }
            val chars = CharArray(length)
            cursor.position = 0
            while (cursor.position < length) {
                chars[cursor.position] = values[cursor.position].toInt().toChar()
                advanceSequence(cursor)
            }
            return String(chars)
        }

        /**
         * Steps the cursor through a cached static call that receives the cursor twice. Neither
         * loop in decodeSequence increments position itself.
         */
        private fun advanceSequence(cursor: LongCursor) {
            invokeCached(
                2015911931,
                {
                    (ReflectionCache.loadClass(1759, '\u0000', 20) as Class<*>)
                        .getMethod(invokerName(0, 0, 0), Any::class.java, Any::class.java)
                },
                cursor,
                cursor,
            )
        }

        // Restores a protected string from the character table of the companion.
        private fun decodeChars(text: String?, reverse: Boolean, spec: IntArray): String {
            // Follows the same pipeline as decodeText, but slices from charData and takes method
            // names from invokerName: mask selection with the previous char, then rotation,
            // reversal and shift, in that order.
            val mask = text?.toByteArray(charset("UTF-8"))
            val cursor = CharCursor()
            val start = spec[0]
            val length = spec[1]
            val shift = spec[2]
            val rotation = spec[3]
            val source =
                CharArray(charData.size) {
                    invokeCached(
                        494414940,
                        {
                            (ReflectionCache.loadClass(958, '\u0000', 19) as Class<*>)
                                .getMethod(invokerName(0, 0, 0x35), Int::class.java)
                        },
                        charData[it].code,
                    ) as Char
                }
            var chars = CharArray(length)
            System.arraycopy(source, start, chars, 0, length)
            if (mask != null) {
                val decoded = CharArray(length)
                cursor.position = 0
                var previous = '\u0000'
                while (cursor.position < length) {
                    val position = cursor.position
                    val current = chars[cursor.position]
                    decoded[position] =
                        if (mask[cursor.position].toInt() == 1) {
                            invokeCached(
                                -2009456443,
                                {
                                    (ReflectionCache.loadClass(840, '\u0000', 17) as Class<*>)
                                        .getMethod("", Int::class.java, Int::class.java)
                                },
                                current.code,
                                previous.code,
                            ) as Char
                        } else {
                            invokeCached(
                                4395986,
                                {
                                    (ReflectionCache.loadClass(1100, 19191.toChar(), 19) as Class<*>)
                                        .getMethod(invokerName(0, 0, 0x33), Int::class.java, Int::class.java)
                                },
                                current.code,
                                previous.code,
                            ) as Char
                        }
                    previous = decoded[cursor.position]
                    invokeCached(
                        1430748430,
                        {
                            (ReflectionCache.loadClass(958, '\u0000', 19) as Class<*>)
                                .getMethod(invokerName(0, 0, 0x30), Any::class.java, Any::class.java)
                        },
                        cursor,
                        cursor,
                    )
                }
                chars = decoded
            }
            if (rotation > 0) {
                val copy = CharArray(length)
                System.arraycopy(chars, 0, copy, 0, length)
                System.arraycopy(copy, 0, chars, length - rotation, rotation)
                System.arraycopy(copy, rotation, chars, 0, length - rotation)
            }
            if (reverse) {
                val reversed = CharArray(length)
                cursor.position = 0
                while (cursor.position < length) {
                    reversed[cursor.position] = chars[length - cursor.position - 1]
                    cursor.position++
                }
                chars = reversed
            }
            if (shift > 0) {
                cursor.position = 0
                while (cursor.position < length) {
                    chars[cursor.position] = (chars[cursor.position].code - spec[2]).toChar()
                    cursor.position++
                }
            }
            return String(chars)
        }

        /**
         * Produces 3 * first + 1 bytes starting at 119 - third, each later byte adding the next
         * invokerNameBytes entry from index 4 - 3 * second. Every call passes first = 0, so the
         * result is one char with code 119 - third and the table is never read.
         */
        private fun invokerName(first: Int, second: Int, third: Int): String {
            val length = first * 3 + 1
            val bytes = ByteArray(length)
            var index = 4 - second * 3
            var value = 119 - third
            var count = 0
            while (true) {
                bytes[count] = value.toByte()
                if (++count == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value += invokerNameBytes[index++]
            }
        }

        /**
         * Produces 1 - 3 * second bytes starting at 101 - third, each later byte subtracting the
         * next memberNameBytes entry from index 4 - 3 * first. Every call passes second = 0, so
         * the result is one char with code 101 - third and the table is not read.
         */
        private fun memberName(first: Int, second: Int, third: Int): String {
            val length = 1 - second * 3
            val bytes = ByteArray(length)
            var index = 3 - first * 3
            var value = 101 - third
            var count = 0
            while (true) {
                bytes[count++] = value.toByte()
                index++
                if (count == length) {
                    return String(bytes, Charsets.ISO_8859_1)
                }
                value -= memberNameBytes[index]
            }
        }
    }
}
