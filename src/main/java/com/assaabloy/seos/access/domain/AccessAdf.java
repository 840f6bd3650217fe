package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.PrivacyKeyset2;
import com.assaabloy.seos.util.Result;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An application (ADF) made of its objects: its OID (tag 06, kept as a data object) and its keysets and data objects.
 */
public final class AccessAdf implements CardRecord {

    private static final int OID_TAG = 0x06;

    private final Map<SeosTag, WritableSeosObject> objects = new LinkedHashMap<>();

    public AccessAdf(List<WritableSeosObject> objects) {
        for (WritableSeosObject object : objects) {
            this.objects.put(object.seosTag(), object);
        }
    }

    @Override
    public Oid oid() {
        for (WritableSeosObject object : objects.values()) {
            if (object.seosTag().tag() == OID_TAG) {
                return new Oid(object.seosData());
            }
        }
        throw new IllegalStateException("the ADF has no OID");
    }

    @Override
    public Diversifier diversifier() {
        return new Diversifier(new byte[0]);
    }

    @Override
    public Map<SeosTag, WritableSeosObject> getSeosObjects() {
        return Collections.unmodifiableMap(objects);
    }

    @Override
    public Result<PrivacyKeyset2> privacyKey(KeyNumber keyNumber) {
        return keyset(PrivacyKeyset2.class, keyNumber);
    }

    @Override
    public Result authenticationKey(KeyNumber keyNumber) {
        return keyset(com.assaabloy.seos.keyset.AuthenticationKeyset.class, keyNumber);
    }

    @Override
    public Result<AkeKeysetObject> akeKey(KeyNumber keyNumber) {
        return keyset(AkeKeysetObject.class, keyNumber);
    }

    private <K extends KeysetObject<?>> Result<K> keyset(Class<K> type, KeyNumber keyNumber) {
        for (WritableSeosObject object : objects.values()) {
            if (type.isInstance(object) && type.cast(object).getKeyNumber().equals(keyNumber)) {
                return Result.of(type.cast(object));
            }
        }
        return Result.empty();
    }

    @Override
    public AccessListObject getPermissions() {
        return new AccessListObject(AccessListObject.AccessType.GET);
    }

    @Override
    public AccessListObject putPermissions() {
        // the card's admin key (global KEY_0), with which an application is created, may PUT its keysets
        AccessListObject permissions = new AccessListObject(AccessListObject.AccessType.PUT);
        for (KeyNumber keyNumber : KeyNumber.values()) {
            permissions.setPermissionsForTag(keyNumber.seosTag(),
                    java.util.Collections.singletonList(new KeyPermission(KeyNumber.KEY_0, true, false)));
        }
        return permissions;
    }

    /** Takes an object that a command wrote into the application (one per tag). */
    public synchronized void write(WritableSeosObject object) {
        objects.put(object.seosTag(), object);
    }

    /** Drops the object that a command removed from the application. */
    public synchronized void remove(SeosTag tag) {
        objects.remove(tag);
    }

    @Override
    public CardRecord updateState(Oid.State state) {
        return this;
    }

    @Override
    public Result<WritableSeosObject> getDataForTag(SeosTag tag) {
        return Result.ofNullable(objects.get(tag));
    }
}
