package com.assaabloy.mobilekeys.api.ble.session

import android.content.Intent

/**
 * Supplies the listener that keeps a trail of what the scan service was asked to do (the last 50 entries).
 */
object ConfigSupplier {

    private val trail = object : IntentListener {
        val entries = ArrayDeque<String>()

        private fun add(entry: String) = synchronized(entries) {
            entries.addLast(entry)
            if (entries.size > 50) entries.removeFirst()
        }

        override fun onError(operation: String) = add(operation)

        override fun onIntentReceived(operation: String, intent: Intent?) = add("$operation $intent")

        override fun onIntentStopped(type: String, data: Intent?) = add("$type $data")
    }

    @JvmStatic
    fun instance(): IntentListener = trail
}
