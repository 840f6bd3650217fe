package com.assaabloy.mobilekeys.api.ble.framing

/**
 * Handler a BLE session is built with; the first commit calls none of its members.
 */
class BleHandler
