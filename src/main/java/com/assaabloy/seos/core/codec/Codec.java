package com.assaabloy.seos.core.codec;

import com.assaabloy.seos.access.domain.AccessListObject;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.PrivacyKeyset2;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.Either;
import com.assaabloy.seos.util.Optional;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Makes a card record from the data of a CREATE command: the new application's OID (tag 06) and the data objects it
// starts with (e.g. its metadata, DF20), each one TLV
public final class Codec {

    public static final Codec INSTANCE = new Codec();

    private Codec() {
    }

    public Either<Failure, CardRecord> createRecord(byte[] data, List<CardRecord> records, Keyset settings, byte[] deviceInfo) {
        Oid oid = null;
        Map<SeosTag, WritableSeosObject> objects = new LinkedHashMap<>();
        try {
            for (int i = 0; i < data.length; ) {
                int tag = data[i++] & 0xFF;
                if ((tag & 0x1F) == 0x1F) {
                    tag = tag << 8 | data[i++] & 0xFF;
                }
                int length = data[i++] & 0xFF;
                if (length == 0x81) {
                    length = data[i++] & 0xFF;
                } else if (length > 0x7F) {
                    return Either.ofLeft(new Failure(0x6a80));
                }
                if (i + length > data.length) {
                    return Either.ofLeft(new Failure(0x6a80));
                }
                byte[] value = java.util.Arrays.copyOfRange(data, i, i + length);
                i += length;
                if (tag == 0x06 && oid == null) {
                    oid = new Oid(value);
                } else {
                    objects.put(new SeosTag(tag), new DataObjectRaw(new SeosTag(tag), value));
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            return Either.ofLeft(new Failure(0x6a80));
        }
        if (oid == null) {
            return Either.ofLeft(new Failure(0x6a80));
        }
        for (CardRecord record : records) {
            if (record.oid().equals(oid)) {
                // file already exists
                return Either.ofLeft(new Failure(0x6a89));
            }
        }
        return Either.ofRight(new Record(oid, objects));
    }

    public static final class Failure {

        public final int code;

        public Failure(int code) {
            this.code = code;
        }
    }

    // An application created on the card: its OID and data objects; no keysets of its own yet
    private static final class Record implements CardRecord {

        private final Oid oid;
        private final Map<SeosTag, WritableSeosObject> objects;

        Record(Oid oid, Map<SeosTag, WritableSeosObject> objects) {
            this.oid = oid;
            this.objects = objects;
        }

        @Override
        public Oid oid() {
            return oid;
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
        public Optional<PrivacyKeyset2> privacyKey(KeyNumber keyNumber) {
            return Optional.empty();
        }

        @Override
        public Optional authenticationKey(KeyNumber keyNumber) {
            return Optional.empty();
        }

        @Override
        public Optional<AkeKeysetObject> akeKey(KeyNumber keyNumber) {
            return Optional.empty();
        }

        @Override
        public AccessListObject getPermissions() {
            return new AccessListObject(AccessListObject.AccessType.GET);
        }

        @Override
        public AccessListObject putPermissions() {
            return new AccessListObject(AccessListObject.AccessType.PUT);
        }

        @Override
        public CardRecord updateState(Oid.State state) {
            return this;
        }

        @Override
        public Optional<WritableSeosObject> getDataForTag(SeosTag tag) {
            return Optional.ofNullable(objects.get(tag));
        }
    }
}
