package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/** A setup CDM command was sent, or its result came back with an error code. */
class CommandEvent(val step: Int, val errorCode: InternalErrorCode?) : StatisticsEvent {
    constructor(step: Int) : this(step, null)
}
