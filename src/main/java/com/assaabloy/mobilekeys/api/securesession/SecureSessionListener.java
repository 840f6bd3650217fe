package com.assaabloy.mobilekeys.api.securesession;

/**
 * Told when a Seos secure session opens and closes.
 */
public interface SecureSessionListener {

    void secureSessionClosed(SeosSecureSession session);

    void secureSessionOpened(SeosSecureSession session);
}
