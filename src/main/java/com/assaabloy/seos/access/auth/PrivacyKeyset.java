package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * The keys of the Privacy Extension: they protect the selection response.
 */
public interface PrivacyKeyset {

    SymmetricKeyPair privacyKeys(EncryptionAlgorithm encryptionAlgorithm);

    byte keyReference();
}
