package com.assaabloy.seos.access.crypto;

import java.util.Map;

/**
 * A public and private key on the P-256 curve.
 */
public interface EccKeyPair {

    EccPublicKey getPublicKey();

    EccPrivateKey getPrivateKey();

    EcdsaSignature sign(byte[] data);

    void verify(byte[] data, EcdsaSignature signature) throws InvalidSignatureException;

    byte[] getX();

    byte[] getY();

    Map<Byte, SymmetricKey> deriveKeys(byte[] publicKey, byte[] nonce, byte... keyIds);
}
