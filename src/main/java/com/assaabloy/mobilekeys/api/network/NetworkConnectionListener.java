package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * Told when a network reader session opens, reports information and closes.
 */
public interface NetworkConnectionListener {

    void onNetworkSessionClosed(String sessionId);

    void onNetworkSessionInfo(String sessionId, ReaderConnectionInfoType type);

    void onNetworkSessionOpened(String sessionId);
}
