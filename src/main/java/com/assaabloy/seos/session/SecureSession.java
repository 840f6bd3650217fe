package com.assaabloy.seos.session;

import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.session2.Keyset;

import java.util.List;

// A reader session on the card: the selected record, its pending changes and its secure channel
public abstract class SecureSession {

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        SecureSession session = (SecureSession) args[0];
        switch (first + second) {
            case 1:
                return session.getCallback();
            case 2:
                session.commit((Keyset) args[1]);
                return null;
            case 3:
                return session.keyFactory();
            case 4:
                session.activate((CardRecord) args[1], (Boolean) args[2], (Boolean) args[3]);
                return null;
            default:
                return session.getEntries();
        }
    }

    public abstract DeviceListener getCallback();

    public abstract boolean isSecure();

    public abstract List<CardRecord> getEntries();

    public abstract List<CardRecord> getKeys();

    public abstract Keyset getPolicy();

    public abstract Keyset getKeyset();

    public abstract void setKeyset(Keyset keyset);

    public abstract CardRecord getCurrent();

    public abstract boolean isReady();

    public abstract void reloadCache();

    public abstract void setPending();

    public abstract void reset();

    public abstract SessionHandler getConfig();

    public abstract void activate(CardRecord record, boolean fresh, boolean allowAny);

    protected abstract void commit(Keyset keyset);

    protected abstract SessionContext keyFactory();
}
