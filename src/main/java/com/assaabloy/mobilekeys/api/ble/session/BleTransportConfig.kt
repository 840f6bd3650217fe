package com.assaabloy.mobilekeys.api.ble.session

import android.bluetooth.BluetoothGatt
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter

/**
 * The lock service codes a BLE session scans, advertises and connects for.
 */
class BleTransportConfig(val lockServiceCodes: List<Int>) : BleChannel, ScanFilter {

    override fun getConnectionPriority(): Int = BluetoothGatt.CONNECTION_PRIORITY_HIGH

    /** The advertisement a reader found through this transport is known by. */
    fun serviceDescriptor(): ServiceEntry? = null
}
