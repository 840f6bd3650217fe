package com.assaabloy.mobilekeys.api.ble.framing

import java.io.ByteArrayOutputStream

/**
 * Joins the frames of one incoming message: a SINGLE frame is a whole message; FIRST starts one, MIDDLE frames
 * follow and LAST ends it.
 */
class SegmentQueue {
    private val message = ByteArrayOutputStream()

    /** Adds a frame; returns the whole message when this frame ends it, else null. */
    fun add(event: BleEvent): ByteArray? {
        if (event.frameType == BleEvent.FrameType.SINGLE || event.frameType == BleEvent.FrameType.FIRST) {
            message.reset()
        }
        message.write(event.content)
        if (event.frameType == BleEvent.FrameType.SINGLE || event.frameType == BleEvent.FrameType.LAST) {
            return message.toByteArray().also { message.reset() }
        }
        return null
    }

    fun clear() {
        message.reset()
    }
}
