package com.assaabloy.mobilekeys.api.ble.session.scan.scanner

import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2
import com.assaabloy.mobilekeys.api.ble.util.getAllServiceUuids
import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor

/** Makes the scanner of a BLE session. */
class BleScannerFactory {

    companion object {
        fun create(
            context: Context,
            executor: ThreadTaskExecutor,
            filter: ScanFilter,
            settings: ScanConfiguration2,
            callback: ScannerCallback
        ): BleScanner = PlatformScanner(context, executor, settings, callback)
    }

    /**
     * Scans for the service UUIDs of the configuration and notes the first reader found that the callback would
     * serve; its session is the one the reader gets when it connects to the phone's GATT server.
     */
    private class PlatformScanner(
        private val context: Context,
        private val executor: ThreadTaskExecutor,
        private val settings: ScanConfiguration2,
        private val callback: ScannerCallback
    ) : BleScanner {

        private var heard: ScannedDevice? = null
        private var scanning = false

        private val platformCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val device = object : ScannedDevice {
                    override val name: String? = result.scanRecord?.deviceName
                    override fun address(): String = result.device.address
                }
                executor.execute {
                    if (heard == null && callback.shouldConnect(device)) {
                        heard = device
                    }
                }
            }

            override fun onScanFailed(errorCode: Int) {
                scanning = false
                callback.onScanFailed()
            }
        }

        private fun leScanner() =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeScanner

        override fun startScan() {
            val scanner = leScanner() ?: return
            val filters = getAllServiceUuids(settings).map {
                android.bluetooth.le.ScanFilter.Builder().setServiceUuid(ParcelUuid(it)).build()
            }
            scanner.startScan(filters, settings.scanSettings() ?: android.bluetooth.le.ScanSettings.Builder().build(),
                platformCallback)
            scanning = true
            callback.onScanStarted()
        }

        override fun stopScan() {
            if (scanning) {
                scanning = false
                leScanner()?.stopScan(platformCallback)
                callback.onScanStopped()
            }
            heard = null
        }

        override fun isActive(): Boolean = heard != null
    }
}
