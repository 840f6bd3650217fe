package com.assaabloy.mobilekeys.api.ble.gatt

import android.bluetooth.BluetoothGattServerCallback

/**
 * Base of the GATT server callbacks.
 */
open class BaseGattServerCallback : BluetoothGattServerCallback()
