package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

/**
 * Opens sessions with readers reached over the network.
 */
public interface NetworkReaderController {

    void openNetworkReader(Uri deviceUri);

    boolean openNetworkReaderSynchronous(Uri deviceUri);

    NetworkParameters networkConfiguration();
}
