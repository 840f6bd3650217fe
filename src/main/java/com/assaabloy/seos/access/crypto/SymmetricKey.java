package com.assaabloy.seos.access.crypto;

/**
 * A symmetric key of Seos: encryption, decryption and CMAC.
 */
public interface SymmetricKey {

    EncryptionAlgorithm algorithm();

    byte[] getBytes();

    /**
     * @param padding whether ISO/IEC 7816-4 padding is added before encrypting
     */
    byte[] encrypt(byte[] data, byte[] iv, boolean padding);

    /**
     * @param padding whether ISO/IEC 7816-4 padding is removed after decrypting
     */
    byte[] decrypt(byte[] data, byte[] iv, boolean padding);

    /** @return the full-length CMAC of the data */
    byte[] cmac(byte[] data);
}
