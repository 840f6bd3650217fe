package com.assaabloy.mobilekeys.common.transport.listener

/**
 * Receives the data a transport sends out, and its close.
 */
class DataListener(val onData: (ByteArray) -> Unit, val onClose: () -> Unit)
