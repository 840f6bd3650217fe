package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;

/**
 * Names the privacy key of the application without holding its keys: for applications whose privacy is disabled,
 * which answer the selection in plain.
 */
public final class DisabledPrivacyKeyset implements PrivacyKeyset {

    private final byte keyReference;

    public DisabledPrivacyKeyset(KeyNumber keyNumber) {
        this.keyReference = keyNumber.keyReference(false);
    }

    @Override
    public SymmetricKeyPair privacyKeys(EncryptionAlgorithm encryptionAlgorithm) {
        return null;
    }

    @Override
    public byte keyReference() {
        return keyReference;
    }
}
