package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink

/** A MobileKeys implementation that records statistics. */
interface StatisticsProvider {
    fun statisticsStore(): StatisticsSink?
}
