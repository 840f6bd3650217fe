package com.assaabloy.seos.keyset;

import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.domain.AmrObjectPriority;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.WritableSeosObjectBase;

// A keyset holding one shared secret (the key of an OTP data object)
public final class SharedSecretKeyset extends WritableSeosObjectBase {

    private final SymmetricKey keyData;

    public SharedSecretKeyset(SeosTag tag, byte[] data, SymmetricKey keyData) {
        super(tag, data, false, AmrObjectPriority.RESERVED_TAGS_PRIORITY);
        this.keyData = keyData;
    }

    public SymmetricKey getKeyData() {
        return keyData;
    }
}
