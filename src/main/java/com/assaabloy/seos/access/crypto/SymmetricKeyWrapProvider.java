package com.assaabloy.seos.access.crypto;

/**
 * Makes a symmetric key of the bytes unwrapped by {@link SymmetricKey#unprotect}.
 */
public interface SymmetricKeyWrapProvider {

    SymmetricKey wrap(EncryptionAlgorithm algorithm, byte[] keyBytes);
}
