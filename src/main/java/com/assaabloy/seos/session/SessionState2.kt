package com.assaabloy.seos.session

enum class SessionState2 {
    INVALID,
    CLOSED
}
