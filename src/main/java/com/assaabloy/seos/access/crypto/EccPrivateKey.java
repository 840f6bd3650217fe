package com.assaabloy.seos.access.crypto;

import java.util.Map;

/**
 * A private key on the P-256 curve: signing and key agreement.
 */
public interface EccPrivateKey {

    EcdsaSignature sign(byte[] data);

    /**
     * Agrees a secret with the other side's public key and derives one symmetric key per key id.
     */
    Map<Byte, SymmetricKey> deriveKeys(byte[] publicKey, byte[] nonce, byte... keyIds);

    byte[] getBytes();
}
