package com.assaabloy.mobilekeys.api.internal.util

import com.assaabloy.mobilekeys.api.internal.statistics.ConnectionEvent

/** Where a closed reader session reports its statistics. */
interface SessionEventSink {
    val statistics: Statistics

    fun interface Statistics {
        fun report(event: ConnectionEvent)
    }
}
