package com.assaabloy.mobilekeys.api.internal

/** How a reader reaches the Seos applet. */
enum class ReaderMode {
    BLE,
    NETWORK
}
