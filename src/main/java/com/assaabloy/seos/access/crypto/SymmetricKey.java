package com.assaabloy.seos.access.crypto;

import java.util.List;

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

    /**
     * NIST SP 800-108 counter-mode KDF with CMAC of this key as PRF: the PRF input is
     * label || counter (one byte, starting at {@code counter}) || context.
     *
     * @param label the fixed input before the counter (label, separator and output length)
     */
    SymmetricKey deriveNIST_800_108(byte[] label, int counter, byte[] context);

    /** @return the keys' bytes, each encrypted under this key */
    byte[] protect(List<SymmetricKey> keys);

    /** Decrypts key-sized blocks under this key and makes a key of each with the provider. */
    List<SymmetricKey> unprotect(byte[] wrapped, SymmetricKeyWrapProvider provider);

    /** Overwrites the key bytes. */
    void destroy();
}
