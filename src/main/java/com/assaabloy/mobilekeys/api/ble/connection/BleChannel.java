package com.assaabloy.mobilekeys.api.ble.connection;

import android.bluetooth.BluetoothDevice;

/**
 * The channel settings of a GATT session.
 */
public interface BleChannel {

    /**
     * @return the connection priority to request, one of BluetoothGatt's CONNECTION_PRIORITY_ values
     */
    int getConnectionPriority();

    /**
     * How a GATT connection to the device is made.
     */
    enum BleDeviceOptions {
        REQUEST_PRIORITY;

        public boolean autoConnect() {
            return false;
        }

        public int transportFlags() {
            return BluetoothDevice.TRANSPORT_LE;
        }

        public int physicalFlags() {
            return BluetoothDevice.PHY_LE_1M_MASK;
        }
    }
}
