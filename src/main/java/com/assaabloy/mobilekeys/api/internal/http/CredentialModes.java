package com.assaabloy.mobilekeys.api.internal.http;

/**
 * The kinds of credential that {@link Credential} holds.
 */
public final class CredentialModes {

    private CredentialModes() {
    }

    public enum Mode {
    }
}
