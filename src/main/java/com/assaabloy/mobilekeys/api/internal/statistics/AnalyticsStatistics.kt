package com.assaabloy.mobilekeys.api.internal.statistics

import android.content.Context
import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.Region
import com.assaabloy.mobilekeys.api.analytics.ConfigHolder
import com.assaabloy.mobilekeys.api.analytics.device.EventTracker
import com.assaabloy.mobilekeys.api.analytics.internal.auth.SettingAuthorizer

/**
 * The SDK's [StatisticsSink]: each statistics event is tracked by an [EventTracker] (set up for the application's id
 * and version) under the event's name, with its fields as properties; a region becomes a property of the events after it.
 */
class AnalyticsStatistics(context: Context, configuration: ApiConfiguration) : StatisticsSink {

    private val tracker = EventTracker(
        context,
        ConfigHolder(
            configuration.applicationId(),
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "",
            SettingAuthorizer(configuration.applicationId())
        )
    )

    override fun record(event: StatisticsEvent) {
        val properties = when (event) {
            is StepEvent -> mapOf("step" to event.step)
            is CommandEvent -> mapOf("step" to event.step, "error" to event.errorCode)
            is PersonalizeEvent -> mapOf("step" to event.step, "polls" to event.pollCount, "error" to event.errorCode)
            is AkeEvent -> mapOf("step" to event.step, "akeCount" to event.akeCount, "error" to event.errorCode)
            is ErrorEvent2 -> mapOf("step" to event.step, "host" to event.host, "error" to event.exception.errorCode)
            is ErrorEvent -> mapOf("category" to event.category, "stamp" to event.stamp, "error" to event.error.toString())
            is OperationEvent -> mapOf("operation" to event.type)
            else -> emptyMap()
        }
        @Suppress("UNCHECKED_CAST")
        tracker.trackEvent(event.javaClass.simpleName,
            properties.filterValues { it != null }
                .mapValues { if (it.value is Number) it.value else it.value.toString() } as Map<String, Any>)
    }

    override fun recordRegion(id: String, region: Region) {
        tracker.addProperties(mapOf("endpoint" to id, "region" to region.name))
    }
}
