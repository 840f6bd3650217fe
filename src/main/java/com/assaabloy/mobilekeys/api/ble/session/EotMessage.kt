package com.assaabloy.mobilekeys.api.ble.session

import com.assaabloy.mobilekeys.api.ble.OpeningStatus

/**
 * The reader's end-of-transmission message: a status byte (0 when the opening succeeded) and its details.
 */
class EotMessage(private val data: ByteArray) {

    fun status(): OpeningStatus =
        if (data.isNotEmpty() && data[0].toInt() == 0) OpeningStatus.SUCCESS else OpeningStatus.TIMED_OUT

    fun details(): ByteArray = if (data.isEmpty()) data else data.copyOfRange(1, data.size)
}
