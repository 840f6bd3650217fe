package com.assaabloy.mobilekeys.api.ble.session

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry
import com.assaabloy.mobilekeys.api.ble.gatt.session.ReflectiveFactory
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeListener
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeState
import com.assaabloy.mobilekeys.api.ble.reflect.ByteArrayPool
import com.assaabloy.mobilekeys.api.ble.reflect.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.reflect.ScanResultCache
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice
import com.assaabloy.mobilekeys.api.ble.scan.callback.BleScanner2
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2
import com.assaabloy.mobilekeys.api.ble.session.handshake.protocol.HandshakeProtocol
import com.assaabloy.mobilekeys.api.ble.session.scan.reader.ReaderCache
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor
import com.assaabloy.mobilekeys.api.internal.reader2.ApduTransceiver

/**
 * The central role of the BLE scan service: scans for readers and keeps them, ranked by signal, in the reader cache
 * of the reader store.
 */
internal class BleSessionController(
    private val executor: LooperExecutor,
    private val handshakeState: HandshakeState,
    private val handshakeProtocol: HandshakeProtocol,
    private val gattFactory: ReflectiveFactory,
    private val sessionFactory: BleSessionFactory,
    private val transceiver: ApduTransceiver,
    private val listener: ReaderConnectionListener,
    private val readerStore: BleConnectionManager.ValueHolder
) : ScanCallback2, ScanSettings2, HandshakeListener {

    private var scanner: BleScanner2? = null
    private var readers: ReaderScanCache? = null

    fun startScan(context: Context, configuration: ScanConfiguration) {
        val cache = ReaderScanCache(configuration, executor, this, handshakeState)
        readers = cache
        readerStore.assignPayload(ReaderCache { cache.devices() })
        scanner = BleScanner2(context, executor, this, this).also { it.scheduleRestart() }
        cache.restartCleanup()
    }

    fun scheduleStart() {
        scanner?.scheduleRestart()
    }

    fun stop3() {
        scanner?.stopScanning()
        readers?.stopCleanup()
        readers?.clear()
    }

    /** Stops scanning, then runs the callback. */
    fun setCallback(done: () -> Unit) {
        executor.execute {
            stop3()
            done()
        }
    }

    fun supportsEnhancedTap(): Boolean = readers?.devices()?.any { it.isEnhancedTapSupported } ?: false

    override fun onRecord(record: ByteArrayPool) {
        readers?.onScanResult(record)
        record.recycle()
    }

    override fun onClose() {}

    override fun onFlush() {}

    override fun onReset() {
        readers?.clear()
    }

    override fun rescanInterval(): Long = RESCAN_INTERVAL_MILLIS

    override fun pause() {
        scanner?.stopScanning()
    }

    override fun resume() {
        scanner?.scheduleRestart()
    }

    override fun halt() {
        stop3()
    }

    override fun release() {
        stop3()
        scanner = null
    }

    override fun onConnect(ble: TrackedDevice) {}

    override fun onDisconnect(ble: TrackedDevice) {}

    override fun onError(ble: TrackedDevice) {}

    private class ReaderScanCache(
        configuration: ScanConfiguration,
        executor: LooperExecutor,
        listener: HandshakeListener,
        state: HandshakeState
    ) : ScanResultCache<Reader>(configuration, executor, listener, state) {

        override fun createAdvertisement(address: String, parse: ServiceEntry): Reader = LiveReader(address, parse.name, parse)

        override fun snapshot(t: Reader): Reader = (t as LiveReader).snapshot()
    }

    private companion object {
        const val RESCAN_INTERVAL_MILLIS = 10000L
    }
}
