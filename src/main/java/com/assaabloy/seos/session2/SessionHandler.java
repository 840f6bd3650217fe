/*
 * Defines the operations a session handler offers, with defaults for the existence check, context
 * creation, closing and readiness.
 */
package com.assaabloy.seos.session2;

import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.util.Result;

import java.util.List;

public interface SessionHandler {

    Result<CardRecord> parse(byte[] value);

    default boolean check(byte[] value) {
        // True exactly when parse yields a present record, so each check costs a full parse.
        return this.parse(value).isPresent();
    }

    List<CardRecord> open();

    void reset();

    default Keyset newContext() {
        // Returns a new Keyset on every call, so callers of this default never share a context.
        return new Keyset();
    }

    KeyGenerator2 getKeyGenerator();

    Keyset.Result prepare(Keyset keyset);

    KeyFactory2 receive();

    DataGroup getChannel();

    default void onClose() {
    }

    default boolean isReady() {
        return true;
    }
}
