package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.session.config.AccessPolicy;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// The changes a command makes to the card, kept until the session commits them
public class Keyset implements AccessPolicy {

    final List<CardRecord> added = new ArrayList<>();
    final Map<CardRecord, Oid.State> states = new LinkedHashMap<>();
    final Map<CardRecord, List<Object>> objects = new LinkedHashMap<>();
    final Map<CardRecord, List<SeosTag>> removed = new LinkedHashMap<>();
    DataGroup selection;
    Oid selected;

    public Keyset() {
    }

    // The selected implementation is first + second; third cancels out
    public static Object dispatch(Object[] args, int first, int second, int third) {
        Keyset keyset = (Keyset) args[0];
        switch (first + second) {
            case 1:
                keyset.states.put((CardRecord) args[1], (Oid.State) args[2]);
                return null;
            case 2:
                keyset.selection = (DataGroup) args[1];
                return null;
            case 4:
                keyset.removed.computeIfAbsent((CardRecord) args[1], record -> new ArrayList<>()).add((SeosTag) args[2]);
                return null;
            case 5:
                keyset.selected = (Oid) args[1];
                return null;
            default:
                // 8: a data object, 10: a keyset, written into a record
                keyset.objects.computeIfAbsent((CardRecord) args[1], record -> new ArrayList<>()).add(args[2]);
                return null;
        }
    }

    public final void apply(CardRecord record) {
        added.add(record);
    }

    public final Keyset getSettings() {
        return this;
    }

    // What the storage made of a Keyset: the records as they stand after it
    public static final class Result {

        public final List<CardRecord> records;
        public final DataGroup selection;

        public Result(List<CardRecord> records, DataGroup selection) {
            this.records = records;
            this.selection = selection;
        }
    }
}
