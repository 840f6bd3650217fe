package com.assaabloy.seos.access.crypto;

/**
 * Symmetric algorithms of Seos, with the algorithm identifier the card uses for them.
 */
public enum EncryptionAlgorithm {

    AES_128((byte) 0x09, 16, 16, "AES", "AES/CBC/NoPadding");

    private final byte algorithmId;
    private final int blockSize;
    private final int keySize;
    private final String algorithmName;
    private final String algorithmTransformation;

    EncryptionAlgorithm(byte algorithmId, int blockSize, int keySize, String algorithmName,
                        String algorithmTransformation) {
        this.algorithmId = algorithmId;
        this.blockSize = blockSize;
        this.keySize = keySize;
        this.algorithmName = algorithmName;
        this.algorithmTransformation = algorithmTransformation;
    }

    public byte algorithmId() {
        return algorithmId;
    }

    /** @return the cipher block size in bytes */
    public int blockSize() {
        return blockSize;
    }

    /** @return the key size in bytes */
    public int keySize() {
        return keySize;
    }

    /** @return the JCE key algorithm name */
    public String algorithmName() {
        return algorithmName;
    }

    /** @return the JCE cipher transformation (CBC, no padding) */
    public String algorithmTransformation() {
        return algorithmTransformation;
    }
}
