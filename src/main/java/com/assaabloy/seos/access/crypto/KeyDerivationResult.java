package com.assaabloy.seos.access.crypto;

/**
 * Session keys derived during authentication, and the key encryption keys when the card sent them.
 */
public final class KeyDerivationResult {

    private final SymmetricKey encryptionKey;
    private final SymmetricKey macKey;
    private final SymmetricKey kekEncryptionKey;
    private final SymmetricKey kekMacKey;

    public KeyDerivationResult(SymmetricKey encryptionKey, SymmetricKey macKey) {
        this(encryptionKey, macKey, null, null);
    }

    public KeyDerivationResult(SymmetricKey encryptionKey, SymmetricKey macKey,
                               SymmetricKey kekEncryptionKey, SymmetricKey kekMacKey) {
        this.encryptionKey = encryptionKey;
        this.macKey = macKey;
        this.kekEncryptionKey = kekEncryptionKey;
        this.kekMacKey = kekMacKey;
    }

    public SymmetricKey encryptionKey() {
        return encryptionKey;
    }

    public SymmetricKey macKey() {
        return macKey;
    }

    public SymmetricKey kekEncryptionKey() {
        return kekEncryptionKey;
    }

    public SymmetricKey kekMacKey() {
        return kekMacKey;
    }
}
