package com.assaabloy.mobilekeys.api.ble.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

/**
 * Tells its listener when the screen turns on or off.
 */
class ScreenOnOffReceiver(
    private val listener: ScreenOnOffListener,
    private val context: Context
) : BroadcastReceiver() {

    fun register() {
        context.registerReceiver(this, IntentFilter(Intent.ACTION_SCREEN_OFF).apply { addAction(Intent.ACTION_SCREEN_ON) })
    }

    fun unRegister() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_OFF -> listener.onScreenOff()
            Intent.ACTION_SCREEN_ON -> listener.onScreenOn()
        }
    }

    interface ScreenOnOffListener {
        fun onScreenOff()

        fun onScreenOn()
    }
}
