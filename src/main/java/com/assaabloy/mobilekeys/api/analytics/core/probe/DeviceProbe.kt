package com.assaabloy.mobilekeys.api.analytics.core.probe

import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.assaabloy.mobilekeys.api.analytics.probe.AvailabilityCheck

/** Looks at the device: whether it is online (the availability of uploads), its connections, the app's package. */
class DeviceProbe(private val context: Context) : AvailabilityCheck {

    override fun isAvailable(): Boolean = connectivity(context).activeNetworkInfo?.isConnected == true

    companion object {

        /** The package info of args[1] from the package manager in args[0], or null if there is none. */
        @JvmStatic
        fun dispatch(args: Array<Any?>, first: Int, second: Int, third: Int): Any? =
            try {
                (args[0] as PackageManager).getPackageInfo(args[1] as String, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }

        @JvmStatic
        fun versionCodeOf(info: PackageInfo): Long = info.longVersionCode

        @JvmStatic
        fun isAllowed(context: Context, permission: String): Boolean =
            context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

        /** Whether the device is on Wi-Fi. */
        @JvmStatic
        fun isWifiConnected(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_WIFI)

        /** Whether the device is on a cellular network. */
        @JvmStatic
        fun probeSecondary(context: Context): Boolean = hasTransport(context, NetworkCapabilities.TRANSPORT_CELLULAR)

        /** Whether Bluetooth is on. */
        @JvmStatic
        fun isBluetoothEnabled(context: Context): Boolean =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter?.isEnabled == true

        private fun hasTransport(context: Context, transport: Int): Boolean {
            val manager = connectivity(context)
            return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(transport) == true
        }

        private fun connectivity(context: Context): ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }
}
