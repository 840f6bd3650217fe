package com.assaabloy.mobilekeys.api.securesession;

/**
 * A secure session with a Seos reader failed.
 */
public class SecureSessionException extends RuntimeException {

    public SecureSessionException(String message) {
        super(message);
    }
}
