package com.assaabloy.seos.access.domain;

/**
 * The object telling which keyset authenticated last.
 */
public final class AuthenticationInfo {

    public static final SeosTag AUTHENTICATION_INFO_TAG = new SeosTag(0xDF13);

    private AuthenticationInfo() {
    }
}
