package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPrivateKey;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.domain.AkeCertificate;

/**
 * An AKE keyset held as its keys; without a certificate, the mutual-authentication key is certified with the
 * given CA private key.
 */
public class AsymmetricAuthenticationKeysetImpl implements AsymmetricAuthenticationKeyset {

    private final byte keyReference;
    private final boolean supportsPolling;
    private final AkeCertificate certificate;
    private final EccPublicKey confirmationKey;
    private final EccKeyPair mutualAuthenticationKey;
    private final EccKeyPair terminalKey;

    public AsymmetricAuthenticationKeysetImpl(byte keyReference, boolean supportsPolling, AkeCertificate certificate,
                                              EccPublicKey confirmationKey, EccKeyPair mutualAuthenticationKey,
                                              EccKeyPair terminalKey) {
        this.keyReference = keyReference;
        this.supportsPolling = supportsPolling;
        this.certificate = certificate;
        this.confirmationKey = confirmationKey;
        this.mutualAuthenticationKey = mutualAuthenticationKey;
        this.terminalKey = terminalKey;
    }

    public AsymmetricAuthenticationKeysetImpl(byte keyReference, boolean supportsPolling, EccPrivateKey caPrivateKey,
                                              EccPublicKey confirmationKey, EccKeyPair mutualAuthenticationKey,
                                              EccKeyPair terminalKey) {
        this(keyReference, supportsPolling, AkeCertificate.create(mutualAuthenticationKey.getPublicKey(), caPrivateKey),
                confirmationKey, mutualAuthenticationKey, terminalKey);
    }

    @Override
    public byte keyReference() {
        return keyReference;
    }

    @Override
    public AkeCertificate certificate() {
        return certificate;
    }

    @Override
    public EccKeyPair mutualAuthenticationKey() {
        return mutualAuthenticationKey;
    }

    @Override
    public EccKeyPair terminalKey() {
        return terminalKey;
    }

    @Override
    public EccPublicKey confirmationKey() {
        return confirmationKey;
    }
}
