package com.assaabloy.mobilekeys.api.secureelement;

/**
 * A connection to the secure element that holds the Seos applet.
 */
public interface SecureElementConnection {

    /**
     * The outcome of removing the applet from the secure element.
     */
    enum UninstallResult {
    }
}
