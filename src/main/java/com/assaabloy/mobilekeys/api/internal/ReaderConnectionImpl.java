package com.assaabloy.mobilekeys.api.internal;

import android.content.Context;
import android.content.Intent;

import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.session.ScanServiceBase;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.internal.event.EventBus;
import com.assaabloy.mobilekeys.api.internal.reader.NetworkReaderControllerImpl;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

/**
 * The reader connection controller the SDK creates at initialize: it holds the scan configuration and hears of the
 * reader connections the BLE session opens.
 */
public final class ReaderConnectionImpl implements ReaderConnectionController, ReaderConnectionListener {

    private final ScanConfiguration scanConfiguration;
    private final NfcParameters nfcParameters = new NfcParameters(() -> true, false);
    private boolean connected;
    private Runnable onDisconnected;
    private NetworkReaderController networkReaderController;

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

    /** The network readers' controller (connection and packet timeouts of 5 s), posting on the SDK's event bus. */
    @Override
    public synchronized NetworkReaderController getNetworkReaderController(Context context) {
        if (networkReaderController == null) {
            networkReaderController = new NetworkReaderControllerImpl(new NetworkParameters(5000, 5000),
                    EventBus.getInstance(context));
        }
        return networkReaderController;
    }

    /** Starts the scan service, which scans for readers with the scan configuration. */
    @Override
    public void startScanning(Context context) {
        AndroidComponentUtil.toggleComponent(context, BleScanService.class, true);
        context.startService(new Intent(context, BleScanService.class));
    }

    /** Stops the scan service once no reader connection is open. */
    @Override
    public void stopScanning(Context context) {
        ScanServiceBase.internalStopScanning(context);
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
