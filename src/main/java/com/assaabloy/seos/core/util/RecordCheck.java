package com.assaabloy.seos.core.util;

import com.assaabloy.seos.access.domain.Oid;

import java.util.Collections;
import java.util.List;

// The oids a newly created record must match to be taken
public final class RecordCheck {

    private RecordCheck() {
    }

    public static List<Oid> standard() {
        return Collections.emptyList();
    }
}
