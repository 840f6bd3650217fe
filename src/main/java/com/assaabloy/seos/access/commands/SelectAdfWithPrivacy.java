package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.domain.Oid;

/**
 * Seos SELECT of an ADF with the Privacy Extension: 80 A5 04 P2, data the OIDs (06) to choose from.
 */
final class SelectAdfWithPrivacy extends SelectGdfWithPrivacy {

    private final byte[] oids;

    SelectAdfWithPrivacy(PrivacyKeyset privacyKeyset, Oid firstApplicationId, Oid... restApplicationId) {
        super(privacyKeyset);
        this.oids = oidList(firstApplicationId, restApplicationId);
    }

    @Override
    byte[] selectionData() {
        return oids.clone();
    }
}
