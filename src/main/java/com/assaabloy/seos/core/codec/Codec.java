package com.assaabloy.seos.core.codec;

import com.assaabloy.seos.access.domain.AccessAdf;
import com.assaabloy.seos.access.domain.DataObjectRaw;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObject;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.Either;

import java.util.ArrayList;
import java.util.List;

// Makes a card record from the data of a CREATE command: the new application's OID (tag 06) and the data objects it
// starts with (e.g. its metadata, DF20), each one TLV
public final class Codec {

    public static final Codec INSTANCE = new Codec();

    private Codec() {
    }

    public Either<Failure, CardRecord> createRecord(byte[] data, List<CardRecord> records, Keyset settings, byte[] deviceInfo) {
        Oid oid = null;
        List<WritableSeosObject> objects = new ArrayList<>();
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
                }
                objects.add(new DataObjectRaw(new SeosTag(tag), value));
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
        return Either.ofRight(new AccessAdf(objects));
    }

    public static final class Failure {

        public final int code;

        public Failure(int code) {
            this.code = code;
        }
    }
}
