package com.assaabloy.seos.access.domain;

/**
 * The keyset a session authenticated with: its number, whether it was named globally, and whether it is optional.
 */
public final class KeyPermission implements Permission {

    private final KeyNumber keyNumber;
    private final boolean globalKey;
    private final boolean optional;

    public KeyPermission(KeyNumber keyNumber, boolean globalKey, boolean optional) {
        this.keyNumber = keyNumber;
        this.globalKey = globalKey;
        this.optional = optional;
    }

    public KeyNumber keyNumber() {
        return keyNumber;
    }

    public boolean isGlobalKey() {
        return globalKey;
    }

    public boolean isOptional() {
        return optional;
    }
}
