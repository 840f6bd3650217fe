package com.assaabloy.seos.session;

// The session key a crypto failure names; SeosCryptoException puts its UUID in the message
public final class SessionKey {

    private final UniqueId id;

    public SessionKey(UniqueId id) {
        this.id = id;
    }

    // args[0]: the key; answers its UUID
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return ((SessionKey) args[0]).id.getUuid();
    }
}
