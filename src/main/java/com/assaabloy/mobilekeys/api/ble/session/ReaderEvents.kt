package com.assaabloy.mobilekeys.api.ble.session

import com.assaabloy.mobilekeys.api.ble.OpeningResult
import com.assaabloy.mobilekeys.api.ble.OpeningStatus
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

/** The events a BLE session posts on the SDK's event bus when a reader connection opens, closes or fails. */
object ReaderEvents {
    data class Opened(val reader: Reader?, val openingType: OpeningType?)
    data class Closed(val reader: Reader?, val result: OpeningResult)
    data class Failed(val reader: Reader?, val openingType: OpeningType?, val status: OpeningStatus)

    @JvmStatic
    fun opened(reader: Reader?, openingType: OpeningType?): Any = Opened(reader, openingType)

    @JvmStatic
    fun closed(reader: Reader?, result: OpeningResult): Any = Closed(reader, result)

    @JvmStatic
    fun failed(reader: Reader?, openingType: OpeningType?, status: OpeningStatus): Any = Failed(reader, openingType, status)
}
