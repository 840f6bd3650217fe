/*
 * Exposes the settings for a BLE scan: Bluetooth and scan modes, RSSI sensitivity, a map from
 * service code to UUID pair, default vendor advertisement data, an Android ScanFilter builder and
 * ScanSettings, a timeout and a cleanup interval.
 */
package com.assaabloy.mobilekeys.api.ble.reflect;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Map;

public interface ScanConfiguration2 {

    BluetoothMode bluetoothMode();

    RssiSensitivity rssiSensitivity();

    Map<Integer, UuidPair> lockServiceCodeUuids();

    SparseArray<byte[]> defaultAdvertisementVendorData();

    ScanFilter.Builder scanFilterBuilder();

    ScanSettings scanSettings();

    ScanMode scanMode();

    long scanTimeout();

    long scanCleanupInterval();

}
