package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.util.SparseArray;

import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * How the SDK scans for readers: the opening triggers and the lock service codes.
 */
public interface ScanConfiguration extends ScanConfiguration2 {

    boolean DEFAULT_ATTEMPT_BLE = true;

    ReaderConnectionParams getReaderConnectionParams();

    ReaderScanningParams getReaderScanningParams();

    void setLockServiceCodes(int... lockServiceCodes);

    OpeningTriggerMediator getRootOpeningTrigger();

    AttemptBlePredicate attemptBlePredicate();

    void setScanMode(ScanMode scanMode);

    boolean allowBackgroundScanning();

    void setRssiSensitivity(RssiSensitivity rssiSensitivity);

    void setBluetoothModeIfSupported(BluetoothMode bluetoothMode);

    BleHandover getBleHandover();

    void setBleHandover(BleHandover bleHandover);

    boolean connectingToReaderStopsScanning();

    final class Builder {
        private final OpeningTrigger[] openingTriggers;
        private final int[] lockServiceCodes;

        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            this.openingTriggers = openingTriggers.clone();
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        public ScanConfiguration build() {
            final OpeningTriggerMediator root = new OpeningTriggerMediator();
            root.addAll(Arrays.asList(openingTriggers.clone()));
            return new ScanConfiguration() {
                private ScanMode scanMode = ScanMode.OPTIMIZE_PERFORMANCE;
                private RssiSensitivity rssiSensitivity = RssiSensitivity.NORMAL;
                private BluetoothMode bluetoothMode = BluetoothMode.CENTRAL;
                private BleHandover bleHandover;

                @Override
                public ReaderConnectionParams getReaderConnectionParams() {
                    return null;
                }

                @Override
                public ReaderScanningParams getReaderScanningParams() {
                    return null;
                }

                @Override
                public void setLockServiceCodes(int... lockServiceCodes) {
                }

                @Override
                public Map<Integer, UuidPair> lockServiceCodeUuids() {
                    return new HashMap<>();
                }

                @Override
                public OpeningTriggerMediator getRootOpeningTrigger() {
                    return root;
                }

                @Override
                public AttemptBlePredicate attemptBlePredicate() {
                    return null;
                }

                @Override
                public ScanMode scanMode() {
                    return scanMode;
                }

                @Override
                public void setScanMode(ScanMode scanMode) {
                    this.scanMode = scanMode;
                }

                @Override
                public ScanFilter.Builder scanFilterBuilder() {
                    return new ScanFilter.Builder();
                }

                @Override
                public ScanSettings scanSettings() {
                    return null;
                }

                @Override
                public long scanTimeout() {
                    return 0;
                }

                @Override
                public long scanCleanupInterval() {
                    return 0;
                }

                @Override
                public boolean allowBackgroundScanning() {
                    return false;
                }

                @Override
                public RssiSensitivity rssiSensitivity() {
                    return rssiSensitivity;
                }

                @Override
                public void setRssiSensitivity(RssiSensitivity rssiSensitivity) {
                    this.rssiSensitivity = rssiSensitivity;
                }

                @Override
                public SparseArray<byte[]> defaultAdvertisementVendorData() {
                    return null;
                }

                @Override
                public BluetoothMode bluetoothMode() {
                    return bluetoothMode;
                }

                @Override
                public void setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
                    this.bluetoothMode = bluetoothMode;
                }

                @Override
                public BleHandover getBleHandover() {
                    return bleHandover;
                }

                @Override
                public void setBleHandover(BleHandover bleHandover) {
                    this.bleHandover = bleHandover;
                }

                @Override
                public boolean connectingToReaderStopsScanning() {
                    return false;
                }
            };
        }
    }
}
