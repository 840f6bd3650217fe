package com.assaabloy.mobilekeys.api.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells its listener when the Bluetooth adapter is on, is turning off or is off.
 */
class BluetoothStateChangeReceiver(
    private val listener: BluetoothStateChangedListener,
    private val context: Context
) : BroadcastReceiver() {

    fun register() {
        context.registerReceiver(this, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
    }

    fun unRegister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
            BluetoothAdapter.STATE_ON -> listener.onBluetoothEnabled()
            BluetoothAdapter.STATE_TURNING_OFF -> listener.onBluetoothDisabling()
            BluetoothAdapter.STATE_OFF -> listener.onBluetoothDisabled()
        }
    }

    interface BluetoothStateChangedListener {
        fun onBluetoothEnabled()

        fun onBluetoothDisabling() {}

        fun onBluetoothDisabled()
    }
}
