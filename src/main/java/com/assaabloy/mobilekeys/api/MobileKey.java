package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Metadata;
import com.assaabloy.seos.access.domain.Oid;

import java.util.List;

/**
 * A mobile key held in the Seos applet.
 */
public final class MobileKey {

    private final MobileKeyIdentifier identifier;
    private final String label;
    private final String issuer;
    private final String type;
    private final String externalId;
    private final boolean activated;

    public MobileKey(Oid oid, Metadata metadata, List<KeyNumber> keyNumbers) {
        this.identifier = new MobileKeyIdentifier(oid);
        this.label = metadata.label();
        this.issuer = metadata.issuer();
        this.type = metadata.type();
        this.externalId = metadata.externalId();
        this.activated = metadata.activated();
    }

    public MobileKeyIdentifier getIdentifier() {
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
