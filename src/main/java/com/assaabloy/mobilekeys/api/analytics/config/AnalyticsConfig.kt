package com.assaabloy.mobilekeys.api.analytics.config

import android.content.Context

/**
 * The analytics settings: how long queued events wait before they are posted, in seconds (60, or the setting
 * [FLUSH_INTERVAL], a system property).
 */
class AnalyticsConfig private constructor() {

    fun getFlushIntervalSec(): Int = System.getProperty(FLUSH_INTERVAL)?.toInt() ?: FLUSH_INTERVAL_SEC

    companion object {
        const val FLUSH_INTERVAL = "com.assaabloy.mobilekeys.analytics.flushIntervalSec"
        private const val FLUSH_INTERVAL_SEC = 60
        private val instance = AnalyticsConfig()

        @JvmStatic
        fun getInstance(context: Context): AnalyticsConfig = instance
    }
}
