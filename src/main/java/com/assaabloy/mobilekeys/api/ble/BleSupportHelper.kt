package com.assaabloy.mobilekeys.api.ble

import android.bluetooth.BluetoothManager
import android.content.Context

/**
 * Bluetooth LE support checks.
 */
object BleSupportHelper {

    @JvmStatic
    fun isBleEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?
        return manager?.adapter?.isEnabled == true
    }
}
