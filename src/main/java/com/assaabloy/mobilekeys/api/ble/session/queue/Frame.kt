package com.assaabloy.mobilekeys.api.ble.session.queue

/**
 * The session events that the session queues deliver, each known by its label.
 */
enum class Frame(val label: String) {
    OPEN("open"),
    CLOSE("close"),
    ERROR("error"),
    RESET("reset")
}
