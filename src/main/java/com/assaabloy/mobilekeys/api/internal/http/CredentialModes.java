package com.assaabloy.mobilekeys.api.internal.http;

/**
 * The kinds of credential that {@link Credential} holds.
 */
public final class CredentialModes {

    private CredentialModes() {
    }

    public enum Mode {
        /** The token the endpoint server gave this device when it redeemed its invitation code. */
        DEVICE_TOKEN
    }
}
