package com.assaabloy.mobilekeys.api.internal.statistics

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/** A setup personalize command was sent after some polls, or its result came back with an error code. */
class PersonalizeEvent(val step: Int, val errorCode: InternalErrorCode?, val pollCount: Int) : StatisticsEvent {
    constructor(step: Int, pollCount: Int) : this(step, null, pollCount)
}
