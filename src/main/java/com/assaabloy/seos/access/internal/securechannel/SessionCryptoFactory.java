package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;

/**
 * Creates a {@link SessionCrypto} from a {@link SessionEstablishmentResult}, which
 * contains the encryption algorithm, keys and initial send sequence counter.
 */

public final class SessionCryptoFactory {

    /**
     * Creates a SessionCrypto from a SessionEstablishmentResult
     * @param result the parameters needed to establish a secure session
     * @return a usable SessionCrypto object
     */
    public static SessionCrypto create(SessionEstablishmentResult result) {
        // Keys are passed in this order: session encryption, session MAC, KEK encryption, KEK MAC.
        // All four come from the same derivation result, so swapping two of them would still
        // compile and fail only at run time.
        return new SecureChannel(result.encryptionAlgorithm(),
                result.derivationResult().encryptionKey(), result.derivationResult().macKey(),
                result.derivationResult().kekEncryptionKey(), result.derivationResult().kekMacKey(),
                result.sendSequenceCounter());
    }

}
