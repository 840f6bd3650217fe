package com.assaabloy.mobilekeys.api.ble

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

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

    /** True when the app holds the Bluetooth permissions the mode needs (scan for central, advertise for peripheral). */
    @JvmStatic
    fun hasBlePermission(context: Context, bluetoothMode: BluetoothMode): Boolean {
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            listOfNotNull(
                android.Manifest.permission.BLUETOOTH_CONNECT,
                if (bluetoothMode.central) android.Manifest.permission.BLUETOOTH_SCAN else null,
                if (bluetoothMode.peripheral) android.Manifest.permission.BLUETOOTH_ADVERTISE else null
            )
        } else {
            listOf(android.Manifest.permission.ACCESS_FINE_LOCATION)
        }
        return permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }
    }
}
