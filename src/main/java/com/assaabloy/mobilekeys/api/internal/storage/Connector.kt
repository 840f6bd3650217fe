package com.assaabloy.mobilekeys.api.internal.storage

/**
 * Brings up the connection to the secure element before it is used.
 */
interface Connector {
    fun readAtr(): ByteArray?
}
