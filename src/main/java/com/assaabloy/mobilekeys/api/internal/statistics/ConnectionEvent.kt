package com.assaabloy.mobilekeys.api.internal.statistics

/** A reader connection's statistics record. */
data class ConnectionEvent(
    val stage: ConnectionStage,
    val errorCode: Int,
    val timestamp: Long,
    val readerName: String,
    val connectDuration: Long,
    val sessionDuration: Long,
    val totalDuration: Long,
    val message: String
) : StatisticsEvent
