package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;

/**
 * Controls the SDK's connections to readers.
 */
public interface ReaderConnectionController {

    ScanConfiguration getScanConfiguration();

    NfcParameters getNfcParameters();

    /** Opens sessions with readers reached over the network. */
    NetworkReaderController getNetworkReaderController(Context context);

    /** Starts scanning for readers with the scan configuration. */
    void startScanning(Context context);

    /** Stops scanning for readers. */
    void stopScanning(Context context);
}
