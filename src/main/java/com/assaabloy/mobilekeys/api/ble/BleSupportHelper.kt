package com.assaabloy.mobilekeys.api.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager

/**
 * Bluetooth LE support checks.
 */
object BleSupportHelper {

    @JvmStatic
    fun supportsBle(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter?.isEnabled == true
    }
}
