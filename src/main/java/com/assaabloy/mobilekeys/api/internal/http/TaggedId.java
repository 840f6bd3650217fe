package com.assaabloy.mobilekeys.api.internal.http;

public final class TaggedId {
    public final int code;
    public final String input;

    public TaggedId(int code, String input) {
        this.code = code;
        this.input = input;
    }
}
