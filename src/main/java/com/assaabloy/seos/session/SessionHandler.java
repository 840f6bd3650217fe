package com.assaabloy.seos.session;

import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.keyset.CardRecord;

// The card's storage: records and keysets kept in memory, loaded from and saved as bytes by its owner
public abstract class SessionHandler implements CardRecord, com.assaabloy.seos.session2.SessionHandler {

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        SessionHandler handler = (SessionHandler) args[0];
        return handler.defaultKey((KeyNumber) args[1]);
    }

    protected abstract Object defaultKey(KeyNumber keyNumber);

    // the card's own key material (its ECC key pair), its name and the attributes it asks to have certified with its key
    public abstract com.assaabloy.seos.util.KeyMaterial getIdentity();

    public abstract String getName();

    public abstract byte[] getKey();

    public abstract com.assaabloy.seos.session2.KeyGenerator2 getCurve();

    public abstract com.assaabloy.seos.session2.KeyGenerator2 getOptions();
}
