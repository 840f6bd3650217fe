package com.assaabloy.mobilekeys.api.ble.framing

import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException

/**
 * One BLE frame of a message: its type (single, first, middle or last), the 5-bit count of frames that follow it
 * and its content. On the air the type is the top three bits of the frame's first byte and the count the low five.
 */
class BleEvent(val frameType: FrameType, val counter: Int, val content: ByteArray) {

    enum class FrameType(private val bits: Int) {
        SINGLE(0x00),
        FIRST(0x20),
        MIDDLE(0x40),
        LAST(0x60);

        companion object {
            @JvmStatic
            fun fromByte(header: Byte): FrameType {
                val bits = header.toInt() and 0xe0
                return values().firstOrNull { it.bits == bits } ?: throw ReflectCallException("Unknown frame type $bits")
            }
        }
    }
}
