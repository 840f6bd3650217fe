/*
 * Wraps the buffer's next size bytes as a ByteSlice over its backing array, without moving the
 * position; the buffer must be array-backed.
 */
@file:JvmName("ByteSlices")

package com.assaabloy.mobilekeys.common.bytes

import java.nio.ByteBuffer

fun fromBuffer(buffer: ByteBuffer, size: Int): ByteSlice {
    val start = buffer.position() + buffer.arrayOffset()
    return ByteSlice(buffer.array(), start, start + size)
}
