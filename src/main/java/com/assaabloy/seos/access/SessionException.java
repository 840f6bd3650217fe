package com.assaabloy.seos.access;

/**
 * A Seos session could not be opened or used; the phase tells where it failed.
 */
public class SessionException extends Exception {

    public enum Phase {
        SELECT_SEOS,
        AUTHENTICATION
    }

    public SessionException(Phase phase, String message) {
        super(phase + ": " + message);
    }
}
