/*
 * Pairs an int code with one string, which the constructor stores in input, label and body alike.
 */
package com.assaabloy.mobilekeys.api.internal.http;

public final class TaggedId {
    public final int code;
    public final String input;
    public final String label;
    public final String body;

    public TaggedId(int code, String input) {
        this.code = code;
        this.input = input;
        this.label = input;
        this.body = input;
    }
}
