package com.assaabloy.mobilekeys.api.internal.http;

/**
 * Data sent to or received from the server with the protection applied to it.
 */
public interface ProtectedPayload {

    byte[] data();

    ProtectionType protectionType();

    enum ProtectionType {
    }
}
