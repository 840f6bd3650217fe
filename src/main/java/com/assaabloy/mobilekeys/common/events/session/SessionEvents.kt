package com.assaabloy.mobilekeys.common.events.session

import com.assaabloy.mobilekeys.api.ble.Device
import com.assaabloy.mobilekeys.api.ble.SessionState

/**
 * Session events of the Bluetooth sessions.
 */
object SessionEvents {

    /**
     * Marks the start of a Bluetooth session with the device, in the given session state.
     */
    @JvmStatic
    fun startBluetoothSession(device: Device?, state: SessionState) {
    }
}
