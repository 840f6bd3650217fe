package com.assaabloy.mobilekeys.api.internal.util

import com.assaabloy.mobilekeys.api.ApiConfiguration
import com.assaabloy.mobilekeys.api.ble.BleSessionReport
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink

/**
 * Counts the BLE sessions that start and complete. There is no statistics event for BLE sessions, so
 * nothing goes to the sink.
 */
class SessionStatistics(private val statistics: StatisticsSink?, private val configuration: ApiConfiguration) {

    var started = 0
        private set

    var completed = 0
        private set

    fun sessionStarted() {
        started++
    }

    fun sessionCompleted(report: BleSessionReport, startTimeMillis: Long) {
        completed++
    }
}
