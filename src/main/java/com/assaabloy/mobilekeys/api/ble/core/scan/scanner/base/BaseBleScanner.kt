package com.assaabloy.mobilekeys.api.ble.core.scan.scanner.base

import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.SystemClock
import com.assaabloy.mobilekeys.api.ble.reflect.ByteArrayPool
import com.assaabloy.mobilekeys.api.ble.reflect.ScanCallback2
import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

/**
 * A BLE scanner on the platform's [BluetoothLeScanner] that hands each scan record to a [ScanCallback2].
 */
open class BaseBleScanner(
    protected val context: Context,
    protected val scheduler: Scheduler,
    private val scanCallback: ScanCallback2,
    protected val configuration: ScanConfiguration2
) {

    private var scanning = false

    private val platformCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            scanCallback.onRecord(ByteArrayPool.obtain(result.device.address, result.rssi,
                result.scanRecord?.bytes ?: ByteArray(0), SystemClock.elapsedRealtime()))
        }
    }

    private fun leScanner(): BluetoothLeScanner? =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

    /** Stops a running scan; true if one was running. */
    @Throws(SecurityException::class)
    open fun stop(): Boolean = !isIdle() && stopScan()

    /** Starts scanning unless a scan runs; true if a scan runs afterwards. */
    open fun start(): Boolean {
        if (isIdle()) {
            startScan()
        }
        return !isIdle()
    }

    /** Stops the scan and drops what the callback holds. */
    open fun forceStop() {
        stopScan()
        scanCallback.onReset()
    }

    /** True while no scan runs. */
    fun isIdle(): Boolean = !scanning

    fun stopScan(): Boolean {
        if (!scanning) {
            return false
        }
        scanning = false
        leScanner()?.stopScan(platformCallback)
        scanCallback.onClose()
        return true
    }

    fun startScan() {
        val scanner = leScanner() ?: return
        val filter = configuration.scanFilterBuilder().build()
        scanner.startScan(listOf(filter), buildScanSettings(ScanSettings.CALLBACK_TYPE_ALL_MATCHES).build(), platformCallback)
        scanning = true
    }

    open fun buildScanSettings(callbackMode: Int): ScanSettings.Builder =
        ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).setCallbackType(callbackMode)
}
