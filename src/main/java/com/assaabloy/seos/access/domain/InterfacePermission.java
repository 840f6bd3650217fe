package com.assaabloy.seos.access.domain;

/**
 * Over which interface an object may be accessed without further authentication; the data reference qualifier is
 * the value an access list stores for it.
 */
public enum InterfacePermission implements Permission {
    ALWAYS_ACCESS(0x00),
    ALWAYS_ACCESS_CONTACT(0x01),
    ALWAYS_ACCESS_CONTACTLESS(0x02);

    private final int dataReferenceQualifier;

    InterfacePermission(int dataReferenceQualifier) {
        this.dataReferenceQualifier = dataReferenceQualifier;
    }

    public int dataReferenceQualifier() {
        return dataReferenceQualifier;
    }
}
