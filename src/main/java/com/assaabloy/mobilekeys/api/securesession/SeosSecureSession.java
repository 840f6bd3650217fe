package com.assaabloy.mobilekeys.api.securesession;

/**
 * A secure session with a Seos reader.
 */
public interface SeosSecureSession {

    void write(byte[] data);

    byte[] read(long timeout);

    boolean isOpen();

    PublicKeyPair getPublicKeys();

    void close();

    /**
     * The public keys of the two ends of the session.
     */
    interface PublicKeyPair {

        byte[] selfPublicKey();

        byte[] otherPublicKey();
    }
}
