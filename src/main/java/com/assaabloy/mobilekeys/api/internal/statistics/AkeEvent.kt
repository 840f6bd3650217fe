package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/** The n-th setup AKE command was sent, or its result came back with an error code. */
class AkeEvent(val step: Int, val akeCount: Int, val errorCode: InternalErrorCode?) : StatisticsEvent {
    constructor(step: Int, akeCount: Int) : this(step, akeCount, null)
}
