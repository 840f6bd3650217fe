package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.internal.util.ApiException

/** Endpoint setup failed at a step, talking to a host. */
class ErrorEvent2(val exception: ApiException, val step: Int, val host: String?) : StatisticsEvent
