package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.gatt.task.GattConnectionListener
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

abstract class GattSessionBase : GattConnectionListener {

    companion object {
        private val encodedTable: ByteArray? = null

        private val encodedTableOffset = 0
    }

    class ConstantHolder() {

        constructor(marker: Byte) : this()

        companion object {
            private var encodedData: ByteArray? = null

            private var encodedKey: ByteArray? = null

            private var encodedDataOffset = 0

            private var encodedKeyOffset = 0

            private var keyC = 0L

            private var instanceCounter = 0

            // Builds a string from a running sum over the key table, one byte per character.
            private fun decodeWithKey(offset: Int, lengthCode: Short, seed: Byte): String {
                val count = lengthCode * 3
                var current = seed + 100
                val table = encodedKey
                var index = offset + 4
                val decoded = ByteArray(1 - count)
                var last = 0 - count
                var position = -1
                if (table == null) {
                    current = index + last
                }
                while (true) {
                    position++
                    index++
                    decoded[position] = current.toByte()
                    if (position == last) {
                        return String(decoded, Charsets.ISO_8859_1)
                    }
                    current += table!![index]
                }
            }

            // Builds a string from a running difference over the data table and stores it in result[0].
            private fun decodeWithData(offsetCode: Byte, seed: Byte, lengthCode: Int, result: Array<Any?>) {
                val table = encodedData
                val last = lengthCode * 4
                var index = offsetCode * 4 + 4
                var current = seed + 97
                val decoded = ByteArray(last + 1)
                var position: Int
                if (table == null) {
                    current += -last
                    index++
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    decoded[position] = current.toByte()
                    val next = position + 1
                    if (position == last) {
                        result[0] = String(decoded, Charsets.ISO_8859_1)
                        return
                    }
                    current += -table!![index]
                    index++
                    position = next
                }
            }

            internal fun initDataTable() {
                encodedData = byteArrayOf()
                encodedDataOffset = 92
            }

            internal fun initKeyTable() {
                encodedKey = byteArrayOf()
                encodedKeyOffset = 156
            }

            @Suppress("UNCHECKED_CAST")
            private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
                throw thrown as T
            }
        }
    }

    private lateinit var context: Context
    private lateinit var connector: BleChannel.BleDeviceOptions
    private lateinit var scheduler: Scheduler

}
