package com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.legacy

import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.content.Context
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralCallback
import com.assaabloy.mobilekeys.api.ble.session.peripheral.advertising.PeripheralController
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter
import com.assaabloy.mobilekeys.api.internal.executor.ThreadTaskExecutor

/**
 * Advertises the phone to readers as a connectable peripheral.
 */
open class LegacyPeripheral(
    protected val executor: ThreadTaskExecutor,
    protected val context: Context,
    protected val callback: PeripheralCallback,
    protected val filter: ScanFilter
) : PeripheralController {

    private var advertising = false

    private val advertiseCallback = object : AdvertiseCallback() {
        override fun onStartSuccess(settingsInEffect: AdvertiseSettings) {
            advertising = true
            callback.onAdvertisingStarted()
        }
    }

    private fun advertiser() =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.bluetoothLeAdvertiser

    /** (Re)starts advertising. */
    override fun refresh() {
        stop()
        val settings = AdvertiseSettings.Builder().setConnectable(true)
            .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY).build()
        advertiser()?.startAdvertising(settings, AdvertiseData.Builder().build(), advertiseCallback)
    }

    override fun reset() {
        refresh()
    }

    override fun stop() {
        if (advertising) {
            advertising = false
            advertiser()?.stopAdvertising(advertiseCallback)
            callback.onAdvertisingStopped()
        }
    }
}
