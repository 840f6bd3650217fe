package com.assaabloy.seos.access.crypto;

/**
 * A signature that can't be verified.
 */
public class InvalidSignatureException extends Exception {

    public InvalidSignatureException(String message) {
        super(message);
    }
}
