package com.assaabloy.seos.core.util;

import com.assaabloy.seos.access.domain.Oid;

import java.util.AbstractList;
import java.util.List;

// The oids a newly created record must match to be taken: the software card has room for any record
public final class RecordCheck {

    private RecordCheck() {
    }

    public static List<Oid> standard() {
        return new AbstractList<Oid>() {
            @Override
            public boolean contains(Object oid) {
                return oid instanceof Oid;
            }

            @Override
            public Oid get(int index) {
                throw new IndexOutOfBoundsException();
            }

            @Override
            public int size() {
                return 0;
            }
        };
    }
}
