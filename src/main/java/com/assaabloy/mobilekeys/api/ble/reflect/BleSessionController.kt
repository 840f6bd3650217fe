package com.assaabloy.mobilekeys.api.ble.reflect

import android.bluetooth.BluetoothAdapter
import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ble.config.BleScanController
import com.assaabloy.mobilekeys.api.ble.handshake.state.HandshakeState
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

/**
 * A BLE scanner run by a [BleScanController] on the scan configuration of the reader connection controller; it hands
 * each scan result to its listener.
 */
abstract class BleSessionController(
    context: Context,
    val executor: Scheduler,
    private val listener: ScanCallback2,
    scanSettings: ScanSettings2,
    protected val parameters: ScanConfiguration2 = MobileKeysApi.getInstance().readerConnectionController.scanConfiguration
) : BleScanController(executor, context, scanSettings, parameters, scanSettings), HandshakeState {

    abstract fun canScan(): Boolean

    abstract fun startScan(): Boolean

    abstract fun stopScan(): Boolean

    abstract fun ensureScanningStarted()

    abstract fun cancelScan()

    override fun shouldRun(): Boolean = canScan()

    override fun performScan(): Boolean = startScan()

    override fun performStop(): Boolean = stopScan()

    fun bluetoothAdapter(): BluetoothAdapter = getBluetoothManager().adapter

    fun isEnabled(): Boolean = bluetoothAdapter().isEnabled

    fun dispatchEvent(event: ByteArrayPool) {
        listener.onRecord(event)
    }
}
