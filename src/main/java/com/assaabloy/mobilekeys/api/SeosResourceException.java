package com.assaabloy.mobilekeys.api;

/**
 * A failure to talk to a {@link SeosResource}.
 */
public class SeosResourceException extends Exception {

    public SeosResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
