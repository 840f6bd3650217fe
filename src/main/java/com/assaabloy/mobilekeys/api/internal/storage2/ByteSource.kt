package com.assaabloy.mobilekeys.api.internal.storage2

/** A source of bytes. */
abstract class ByteSource {
    abstract fun readBytes(): ByteArray
}
