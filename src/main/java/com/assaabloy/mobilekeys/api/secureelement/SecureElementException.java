package com.assaabloy.mobilekeys.api.secureelement;

/**
 * The secure element answered in a way that the SDK can't use.
 */
public class SecureElementException extends RuntimeException {

    public SecureElementException(String message) {
        super(message);
    }

    public SecureElementException(String message, Throwable cause) {
        super(message, cause);
    }
}
