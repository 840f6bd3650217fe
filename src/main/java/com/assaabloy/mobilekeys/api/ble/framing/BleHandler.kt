package com.assaabloy.mobilekeys.api.ble.framing

/**
 * Handler a BLE session is built with; nothing calls its members.
 */
class BleHandler
