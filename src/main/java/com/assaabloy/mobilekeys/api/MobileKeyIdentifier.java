package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Oid;

/**
 * Identifies a mobile key: the OID of its application in the Seos applet.
 */
public final class MobileKeyIdentifier {

    private final Oid oid;

    public MobileKeyIdentifier(Oid oid) {
        this.oid = oid;
    }

    public Oid oid() {
        return oid;
    }

    public String value() {
        return oid.value();
    }
}
