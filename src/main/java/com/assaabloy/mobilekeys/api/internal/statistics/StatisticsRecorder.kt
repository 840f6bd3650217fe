package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.Region
import java.util.concurrent.CopyOnWriteArrayList

/** Keeps the statistics events of the storage steps that run before the SDK's analytics sink is set up. */
class StatisticsRecorder : StatisticsSink {

    private val events = CopyOnWriteArrayList<StatisticsEvent>()

    override fun record(event: StatisticsEvent) {
        events.add(event)
    }

    override fun recordRegion(id: String, region: Region) {
    }
}
