package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import java.nio.ByteBuffer

abstract class GattSessionBase(private val context: Context, private val logger: Log4KeysLogger) : GattConnectionListener {

    companion object {

        private var clockOffset: Long = 0L

        private lateinit var charKey: CharArray

        // Unpacks the character table from the ISO-8859-1 encoded string.
        @JvmStatic
        internal fun loadCharKey() {
            val keyData: ByteArray = "".toByteArray(Charsets.ISO_8859_1)
            val keyChars = CharArray(2213)
            ByteBuffer.wrap(keyData)
                .asCharBuffer()
                .get(keyChars, 0, 2213)
            charKey = keyChars
            clockOffset = 7742273941732828735L
        }
    }
}
