package com.assaabloy.seos.core.codec;

import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session2.Keyset;
import com.assaabloy.seos.util.Either;

import java.util.List;

// Makes a card record from the data of a CREATE command
public final class Codec {

    public static final Codec INSTANCE = new Codec();

    private Codec() {
    }

    public Either<Failure, CardRecord> createRecord(byte[] data, List<CardRecord> records, Keyset settings, byte[] deviceInfo) {
        return Either.ofLeft(new Failure(0x6a80));
    }

    public static final class Failure {

        public final int code;

        public Failure(int code) {
            this.code = code;
        }
    }
}
