package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

/**
 * The reader connection controller the SDK creates at initialize: it holds the scan configuration and hears of the
 * reader connections the BLE session opens.
 */
public final class ReaderConnectionImpl implements ReaderConnectionController, ReaderConnectionListener {

    private final ScanConfiguration scanConfiguration;

    public ReaderConnectionImpl(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    @Override
    public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
    }

    @Override
    public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
    }

    @Override
    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
    }
}
