package com.assaabloy.mobilekeys.api.ble;


import com.assaabloy.mobilekeys.api.ble.reflect.ScanConfiguration2;
import com.assaabloy.mobilekeys.api.ble.session.ScanConfigImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
        private static final long DEFAULT_SCAN_TIMEOUT = 4000;
        private static final long DEFAULT_SCAN_CLEANUP_INTERVAL = 2000;

        public Builder(OpeningTrigger[] openingTriggers, int... lockServiceCodes) {
            this.openingTriggers = openingTriggers.clone();
            this.lockServiceCodes = lockServiceCodes.clone();
        }

        public ScanConfiguration build() {
            List<Integer> codes = new ArrayList<>();
            for (int code : lockServiceCodes) {
                codes.add(code);
            }
            ReaderScanningParams scanningParams = new ReaderScanningParams(null, null, DEFAULT_SCAN_TIMEOUT,
                    DEFAULT_SCAN_CLEANUP_INTERVAL);
            return new ScanConfigImpl(codes, RssiSensitivity.NORMAL, ScanMode.OPTIMIZE_PERFORMANCE,
                    Arrays.asList(openingTriggers.clone()), new ReaderConnectionParams(), scanningParams,
                    BluetoothMode.CENTRAL, false, false, null, null, null);
        }
    }
}
