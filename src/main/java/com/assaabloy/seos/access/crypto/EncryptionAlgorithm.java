package com.assaabloy.seos.access.crypto;

/**
 * Symmetric algorithms of Seos, with the algorithm identifier the card uses for them.
 */
public enum EncryptionAlgorithm {

    AES_128((byte) 0x09, 16, 16);

    private final byte algorithmId;
    private final int blockSize;
    private final int keySize;

    EncryptionAlgorithm(byte algorithmId, int blockSize, int keySize) {
        this.algorithmId = algorithmId;
        this.blockSize = blockSize;
        this.keySize = keySize;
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
}
