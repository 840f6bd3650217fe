package com.assaabloy.seos.session2;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.session.config.EccKeyFactory;

public interface KeyFactory2 extends EccKeyFactory {

    EccPrivateKey createPrivateKey(byte[] encoded);

    SymmetricKey createSymmetricKey(EncryptionAlgorithm algorithm, byte[] encoded);

    SymmetricKey createSymmetricKeyFromBytes(byte[] encoded);

    EccKeyPair generateKeyPair();

    // a key of the bytes an unwrap gave (SymmetricKey.unprotect's provider)
    default SymmetricKey decrypt(EncryptionAlgorithm algorithm, byte[] keyBytes) {
        return createSymmetricKey(algorithm, keyBytes);
    }
}
