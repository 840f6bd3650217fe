package com.assaabloy.mobilekeys.api.internal.reader2

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.ble.connection.ChannelProvider
import com.assaabloy.mobilekeys.api.ble.connection.SecureChannel
import com.assaabloy.mobilekeys.api.internal.ReaderMode

/**
 * Carries a reader's APDUs to the mobile keys over the given reader mode. A BLE session gets its channel from here;
 * no first-commit code asks for it yet, so there is none.
 */
class ApduTransceiver(val mobileKeys: MobileKeys, val readerMode: ReaderMode) : ChannelProvider {

    override fun getChannel(): SecureChannel? = null
}
