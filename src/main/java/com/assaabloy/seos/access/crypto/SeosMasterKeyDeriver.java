package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;

/**
 * Derives an application's authentication keys from a master key: NIST SP 800-108 (CMAC of the master key) with the
 * key number as label and the selected OID and the application's diversifier as context; one key for encryption,
 * one for MAC.
 */
public final class SeosMasterKeyDeriver {

    private static final byte ENCRYPTION = 0x04;
    private static final byte MAC = 0x06;

    private final KeyNumber keyNumber;
    private final Oid oid;
    private final Diversifier diversifier;
    private final EncryptionAlgorithm encryptionAlgorithm;
    private final HashAlgorithm hashAlgorithm;

    public SeosMasterKeyDeriver(KeyNumber keyNumber, Oid oid, Diversifier diversifier,
                                EncryptionAlgorithm encryptionAlgorithm, HashAlgorithm hashAlgorithm) {
        this.keyNumber = keyNumber;
        this.oid = oid;
        this.diversifier = diversifier;
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * @param global whether the keys are the global keys of the key number (else the ADF-specific ones)
     */
    public KeyDerivationResult deriveFromMasterKey(SymmetricKey masterKey, boolean global) {
        FluentOutputStream context = new FluentOutputStream()
                .write(encryptionAlgorithm.algorithmId())
                .write(hashAlgorithm.algorithmId());
        if (oid != null) {
            context.write(oid.bytes());
        }
        if (diversifier != null) {
            context.write(diversifier.value());
        }
        byte[] contextBytes = context.toByteArray();
        byte keyReference = keyNumber.keyReference(global);
        SymmetricKey encryptionKey = masterKey.deriveNIST_800_108(new byte[]{keyReference, ENCRYPTION}, 1, contextBytes);
        SymmetricKey macKey = masterKey.deriveNIST_800_108(new byte[]{keyReference, MAC}, 1, contextBytes);
        return new KeyDerivationResult(encryptionKey, macKey);
    }
}
