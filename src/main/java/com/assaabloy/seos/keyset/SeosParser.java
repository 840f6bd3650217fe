package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.domain.Parsable;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;

// Reads derived (OTP) data objects of a record. No caller names their tag: it takes none yet.
public final class SeosParser implements Parsable {

    @Override
    public boolean canParse(SeosTag tag, SeosTag objectTag, byte[] data) {
        return false;
    }

    @Override
    public SeosObject parse(SeosTag tag, SeosTag objectTag, byte[] data) {
        throw new UnsupportedOperationException();
    }
}
