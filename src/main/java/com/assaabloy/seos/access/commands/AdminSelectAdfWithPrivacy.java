package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.domain.Oid;

/**
 * Extended (administrative) Seos SELECT of an ADF: 80 15 04 P2, data the OIDs (06) to choose from.
 */
final class AdminSelectAdfWithPrivacy extends SelectGdfWithPrivacy {

    private static final int INS_EXTENDED_SELECT = 0x15;

    private final byte[] oids;

    AdminSelectAdfWithPrivacy(PrivacyKeyset privacyKeyset, Oid firstApplicationId, Oid... restApplicationId) {
        super(privacyKeyset);
        this.oids = oidList(firstApplicationId, restApplicationId);
    }

    @Override
    int instruction() {
        return INS_EXTENDED_SELECT;
    }

    @Override
    byte[] selectionData() {
        return oids.clone();
    }
}
