package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * The privacy keyset of a Seos that holds no personal keys yet: key 0, global reference, all-zero keys.
 */
public final class GenesisPrivacyKeyset implements PrivacyKeyset {

    @Override
    public SymmetricKeyPair privacyKeys(EncryptionAlgorithm encryptionAlgorithm) {
        byte[] zero = new byte[encryptionAlgorithm.keySize()];
        return new SymmetricKeyPair(new SymmetricKeyBc(encryptionAlgorithm, zero), new SymmetricKeyBc(encryptionAlgorithm, zero));
    }

    @Override
    public byte keyReference() {
        return KeyNumber.KEY_0.keyReference(true);
    }
}
