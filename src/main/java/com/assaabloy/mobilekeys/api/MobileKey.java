package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.Oid;

/**
 * A mobile key held in the Seos applet.
 */
public final class MobileKey {

    private final Oid identifier;
    private final String label;
    private final String issuer;
    private final String type;
    private final String externalId;
    private final boolean activated;

    public MobileKey(Oid identifier, String label, String issuer, String type, String externalId, boolean activated) {
        this.identifier = identifier;
        this.label = label;
        this.issuer = issuer;
        this.type = type;
        this.externalId = externalId;
        this.activated = activated;
    }

    public Oid getIdentifier() {
        return identifier;
    }

    public String getLabel() {
        return label;
    }

    public String getIssuer() {
        return issuer;
    }

    public String getType() {
        return type;
    }

    public String getExternalId() {
        return externalId;
    }

    public boolean isActivated() {
        return activated;
    }
}
