package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.Region

/** Where the SDK records its statistics events. */
interface StatisticsSink {
    fun record(event: StatisticsEvent)

    fun recordRegion(id: String, region: Region)
}
