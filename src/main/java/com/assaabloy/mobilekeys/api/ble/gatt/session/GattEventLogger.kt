package com.assaabloy.mobilekeys.api.ble.gatt.session

import android.bluetooth.BluetoothGattCallback

/**
 * Base of the session's GATT callbacks.
 */
open class GattEventLogger : BluetoothGattCallback()
