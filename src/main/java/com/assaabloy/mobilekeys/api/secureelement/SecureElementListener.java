package com.assaabloy.mobilekeys.api.secureelement;

/**
 * Told when the secure element changes.
 */
public interface SecureElementListener {

    void onSecureElementChange();
}
