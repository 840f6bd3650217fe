package com.fennevio.pacs.se.mobkeyswrap;

import com.assaabloy.mobilekeys.api.MobileKey;

/**
 * Wraps a Mobile Key from the AAMK API.
 * 
 */
public class MobkeysWrapMobileKey {
	private String externalId; // External ID of the Mobile Key 
	private String issuer; // Issuer of the Mobile Key 
	private String label; // Label of the Mobile Key 
	private String type; // The type of the Mobile Key 
	private String oid;
	private boolean activated;

	MobkeysWrapMobileKey(final MobileKey mobileKey) {
		// The OID is taken from the identifier's value. All fields are read once, so the
		// activation flag is a snapshot and does not follow later changes to the SDK key.
		this.oid = mobileKey.getIdentifier().value();
		this.activated = mobileKey.isActivated();
		this.externalId = mobileKey.getExternalId();
		this.label = mobileKey.getLabel();
		this.issuer = mobileKey.getIssuer();
		this.type = mobileKey.getType();
	}

	public String getExternalId() {
		return externalId;
	}

	public String getIssuer() {
		return issuer;
	}

	public String getLabel() {
		return label;
	}

	public String getOID() {
		return oid;
	}

	public String getType() {
		return type;
	}
	
	public boolean isActivated() {
		return this.activated;
	}

}
