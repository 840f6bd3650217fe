package com.assaabloy.mobilekeys.api.internal.statistics

/** A record that the SDK hands to its [StatisticsSink]. */
interface StatisticsEvent
