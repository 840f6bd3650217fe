package com.assaabloy.mobilekeys.api.ble.frames

import android.bluetooth.le.ScanRecord
import android.util.SparseArray
import com.assaabloy.mobilekeys.api.ble.advertising.config.BleAdvertisingConfig
import com.assaabloy.mobilekeys.api.ble.advertising.config.PacketDecoder
import java.nio.ByteBuffer

/**
 * Parses a scan record into a [ServiceEntry]: its first service UUID, its name and the reader's advertisement, read
 * from the manufacturer data (or from the default vendor data when the record has none).
 */
internal class FragmentParser(private val defaultVendorData: SparseArray<ByteArray>?) {

    fun parse(scanRecord: ByteArray): ServiceEntry {
        val record = ScanRecord.parseFromBytes(scanRecord)
        var vendorData = record?.manufacturerSpecificData
        if (vendorData == null || vendorData.size() == 0) {
            vendorData = defaultVendorData
        }
        val code = if (vendorData != null && vendorData.size() > 0) vendorData.keyAt(0) else null
        val payload = if (code != null) vendorData!!.valueAt(0) else ByteArray(0)
        val lockInfo = PacketDecoder.decode(ByteBuffer.wrap(payload), BleAdvertisingConfig.Builder().build())
        return ServiceEntry(record?.serviceUuids?.firstOrNull()?.uuid, lockInfo, record?.deviceName, code)
    }
}
