package com.assaabloy.seos.session;

import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session.state.SessionContext;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.KeyMaterial;

import java.util.ArrayList;
import java.util.List;

// One reader session with the software card: the applet's AID, the storage, the selected record, the pending changes
// and the secure channel.
public final class CardSession extends ChannelSession {

    private final byte[] aid;
    private final SessionHandler storage;
    private final AccessMode reader;
    private final CardChannel channel = new CardChannel();
    private Keyset keyset;
    private CardRecord current;
    private boolean pending;
    private boolean selected;

    public CardSession(byte[] aid, SessionHandler storage, AccessMode reader) {
        this.aid = aid.clone();
        this.storage = storage;
        this.reader = reader;
        this.keyset = storage.newContext();
        this.current = storage;
    }

    @Override
    public DeviceListener getCallback() {
        return channel;
    }

    @Override
    public DeviceListener getSession() {
        return channel;
    }

    @Override
    public boolean isSecure() {
        return channel.isSecured();
    }

    @Override
    public List<CardRecord> getEntries() {
        // the card's records: its root (the GDF) first, then the applications (a SELECT looks among the latter)
        List<CardRecord> entries = new ArrayList<>();
        entries.add(storage);
        entries.addAll(storage.open());
        return entries;
    }

    @Override
    public List<CardRecord> getKeys() {
        return storage.open();
    }

    @Override
    public Keyset getPolicy() {
        return keyset;
    }

    @Override
    public Keyset getKeyset() {
        return keyset;
    }

    @Override
    public void setKeyset(Keyset keyset) {
        // the card takes what a CREATE made (the new record) at once
        commit(keyset);
    }

    @Override
    public CardRecord getCurrent() {
        return current instanceof AccessApplication ? current : storage;
    }

    @Override
    public CardRecord getState() {
        return current;
    }

    @Override
    public boolean isReady() {
        return storage.isReady();
    }

    @Override
    public void reloadCache() {
        keyset = storage.newContext();
    }

    @Override
    public void setPending() {
        pending = true;
    }

    @Override
    public boolean isResumed() {
        return pending;
    }

    @Override
    public void reset() {
        ApduCallback.dispatch(new Object[]{channel}, 1, 2, 0);
        keyset = storage.newContext();
        current = storage;
        pending = false;
        selected = false;
    }

    @Override
    public SessionHandler getConfig() {
        return storage;
    }

    @Override
    public SessionHandler getHandler() {
        return storage;
    }

    @Override
    public void activate(CardRecord record, boolean fresh, boolean allowAny) {
        if (fresh) {
            ApduCallback.dispatch(new Object[]{channel}, 1, 2, 0);
            keyset = storage.newContext();
            pending = false;
        }
        current = record;
        selected = true;
    }

    // whether a SELECT made the applet (or one of its records) current on this session
    public boolean isSelected() {
        return selected;
    }

    @Override
    protected void commit(Keyset keyset) {
        storage.prepare(keyset);
        this.keyset = storage.newContext();
    }

    @Override
    protected SessionContext keyFactory() {
        return com.assaabloy.seos.session2.CardStorage.KEY_FACTORY;
    }

    @Override
    public AccessApplication accessApplication() {
        // the card's root record is the Seos root application
        return (AccessApplication) storage;
    }

    @Override
    public FallbackRecord fallbackRecord() {
        // a SELECT that matches no application falls back to the root
        return (FallbackRecord) storage;
    }

    @Override
    public KeyMaterial getConfig2() {
        // fresh randoms for each authentication (challenge and the card's key part)
        return new KeyMaterial(false, keyFactory());
    }

    @Override
    public KeyMaterial getIdentity() {
        return storage.getIdentity();
    }

    @Override
    public DataGroup getDataGroup() {
        return storage.getChannel();
    }

    @Override
    public DataGroup resolveSession() {
        return storage.getChannel();
    }

    @Override
    public DataGroup selectionState() {
        return storage.getChannel();
    }

    @Override
    public Keyset selectionContext() {
        return keyset;
    }

    @Override
    public byte[] getKey() {
        return storage.getKey();
    }

    @Override
    public String getName() {
        return storage.getName();
    }

    @Override
    public byte[] getSessionId() {
        return aid.clone();
    }

    @Override
    public AccessMode getReader() {
        return reader;
    }

    @Override
    public boolean supports(Oid oid) {
        return storage.parse(oid.tlvEncode()).isPresent();
    }

    @Override
    public boolean parseKey(byte[] seosData) {
        return storage.check(seosData);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
