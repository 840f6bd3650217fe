package com.assaabloy.mobilekeys.api.internal.statistics

/** Endpoint setup reached a step. */
class StepEvent(val step: Int) : StatisticsEvent
