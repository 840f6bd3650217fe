package com.assaabloy.seos.access.crypto;

/**
 * A public key on the P-256 curve.
 */
public interface EccPublicKey {

    /**
     * @throws InvalidSignatureException when the signature can't be checked against the data
     */
    void verify(byte[] data, EcdsaSignature signature) throws InvalidSignatureException;

    /** @return the affine X coordinate, unsigned */
    byte[] getX();

    /** @return the affine Y coordinate, unsigned */
    byte[] getY();

    byte[] getQ();

    /** @return 04 || X || Y */
    byte[] uncompressedPoint();
}
