package com.assaabloy.mobilekeys.api.hce;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * Told when an HCE (NFC) reader session opens, reports information and closes.
 */
public interface HceConnectionListener {

    void onHceSessionClosed(int value);

    void onHceSessionInfo(ReaderConnectionInfoType type);

    void onHceSessionOpened();
}
