package com.assaabloy.seos.session;

import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.util.KeyMaterial;

public abstract class ChannelSession extends SecureSession {

    public abstract AccessApplication accessApplication();

    public abstract FallbackRecord fallbackRecord();

    public abstract KeyMaterial getConfig2();

    public abstract KeyMaterial getIdentity();

    public abstract DataGroup getDataGroup();

    public abstract SessionHandler getHandler();

    public abstract byte[] getKey();

    public abstract String getName();

    public abstract DeviceListener getSession();

    public abstract byte[] getSessionId();

    public abstract CardRecord getState();

    public abstract AccessMode getReader();

    public abstract boolean isResumed();

    public abstract DataGroup resolveSession();

    public abstract DataGroup selectionState();

    public abstract com.assaabloy.seos.session2.Keyset selectionContext();

    public abstract boolean supports(Oid oid);

    public abstract boolean parseKey(byte[] seosData);

    public abstract boolean isEnabled();

    public final boolean matchesCurrent(CardRecord record) {
        return getCurrent() == record;
    }
}
