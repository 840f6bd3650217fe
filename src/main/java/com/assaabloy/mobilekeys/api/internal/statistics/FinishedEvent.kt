package com.assaabloy.mobilekeys.api.internal.statistics

/** Endpoint setup finished. */
class FinishedEvent : StatisticsEvent
