package com.assaabloy.mobilekeys.api.analytics.config

import android.content.Context

/** The analytics settings: how long queued events wait before they are posted. */
class AnalyticsConfig private constructor() {

    fun getFlushIntervalSec(): Int = FLUSH_INTERVAL_SEC

    companion object {
        private const val FLUSH_INTERVAL_SEC = 60
        private val instance = AnalyticsConfig()

        @JvmStatic
        fun getInstance(context: Context): AnalyticsConfig = instance
    }
}
