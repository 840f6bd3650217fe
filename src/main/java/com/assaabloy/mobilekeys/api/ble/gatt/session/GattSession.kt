package com.assaabloy.mobilekeys.api.ble.gatt.session

/**
 * A GATT session with a reader.
 */
interface GattSession
