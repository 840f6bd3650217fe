package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.ble.Device

/**
 * Keeps one connection per reader: a device can be connected to only while no other session holds it.
 */
class ConnectionManager {

    private val connected = HashSet<String>()

    /** Takes the device for a new connection; false when a connection to it is open. */
    fun canConnect(device: Device): Boolean = synchronized(connected) { connected.add(device.address()) }

    fun isConnected(device: Device): Boolean = synchronized(connected) { device.address() in connected }

    companion object {
        @JvmStatic
        fun release(manager: ConnectionManager, device: Device) {
            synchronized(manager.connected) { manager.connected.remove(device.address()) }
        }
    }
}
