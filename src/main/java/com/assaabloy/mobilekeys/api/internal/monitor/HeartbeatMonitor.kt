package com.assaabloy.mobilekeys.api.internal.monitor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter

/**
 * Tells its listener when the NFC adapter's state changes, between [start] and [stop].
 */
class HeartbeatMonitor(private val context: Context, private val listener: Listener) : BroadcastReceiver() {

    interface Listener {
        fun onNfcStateChanged()
    }

    fun start() {
        context.registerReceiver(this, IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED))
    }

    fun stop() {
        context.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        listener.onNfcStateChanged()
    }
}
