package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;

/**
 * The reader connection controller the SDK creates at initialize: it holds the scan configuration and hears of the
 * reader connections the BLE session opens.
 */
public final class ReaderConnectionImpl implements ReaderConnectionController, ReaderConnectionListener {

    private final ScanConfiguration scanConfiguration;
    private final NfcParameters nfcParameters = new NfcParameters(() -> true, false);
    private boolean connected;
    private Runnable onDisconnected;

    public ReaderConnectionImpl(ScanConfiguration scanConfiguration) {
        this.scanConfiguration = scanConfiguration;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return scanConfiguration;
    }

    @Override
    public NfcParameters getNfcParameters() {
        return nfcParameters;
    }

    @Override
    public synchronized void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
        connected = true;
    }

    @Override
    public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
        disconnected();
    }

    @Override
    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus) {
        disconnected();
    }

    /** True while a reader connection is open. */
    public synchronized boolean isConnected() {
        return connected;
    }

    /** Runs the callback once the open reader connection ends. */
    public synchronized void stopOrDisconnect(Runnable callback) {
        onDisconnected = callback;
    }

    private void disconnected() {
        Runnable callback;
        synchronized (this) {
            connected = false;
            callback = onDisconnected;
            onDisconnected = null;
        }
        if (callback != null) {
            callback.run();
        }
    }
}
