package com.assaabloy.mobilekeys.api;

/**
 * A property of the application that is reported to the endpoint server.
 */
public final class ApplicationProperty {

    public enum Key {
        PUSH_ID
    }

    private final Key key;
    private final String value;

    public ApplicationProperty(Key key, String value) {
        this.key = key;
        this.value = value;
    }

    public Key key() {
        return key;
    }

    public String value() {
        return value;
    }
}
