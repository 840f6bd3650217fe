package com.assaabloy.mobilekeys.api.ble.session

import android.bluetooth.BluetoothGatt
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry
import com.assaabloy.mobilekeys.api.ble.session.scan.scanner.ScanFilter
import java.util.EnumSet

/**
 * The lock service codes a BLE session scans, advertises and connects for.
 */
class BleTransportConfig(val lockServiceCodes: List<Int>) : BleChannel, ScanFilter {

    override fun getConnectionPriority(): Int = BluetoothGatt.CONNECTION_PRIORITY_HIGH

    /** The advertisement a reader found through this transport is known by. */
    fun serviceDescriptor(): ServiceEntry? = null

    /** The lock service codes the phone advertises and serves as a peripheral. */
    override fun getOpeningIds(): List<Int> = lockServiceCodes

    /** A reader that connects to the phone opens it as an enhanced tap (BleSessionController2's opening type). */
    override fun getOpeningTypes(): Set<OpeningType> = EnumSet.of(OpeningType.PROXIMITY_ENHANCED)

    /** The opening flags the phone advertises: active (the top bit of a reader's opening flags). */
    override fun getFlags(): Int = 0x80

    override fun getPriority(): Int = connectionPriority

    // The record's members for an opening in progress; the transport has none of them.
    override fun getSerial(): String? = null

    override fun getTimestamp(): Long = 0L

    override fun getToken(): String? = null

    override fun getKey(): String? = null

    override fun getRetryCount(): Int = 0

    override fun getMaxRetries(): Int = 0

    override fun getDescription(): String? = null
}
