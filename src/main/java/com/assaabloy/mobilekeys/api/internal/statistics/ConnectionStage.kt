package com.assaabloy.mobilekeys.api.internal.statistics

/** The stage a reader connection reached. */
enum class ConnectionStage {
    CLOSED
}
