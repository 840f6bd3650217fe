package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.domain.AkeCertificate;

/**
 * Keys for asymmetric authentication (AKE): the terminal's certified key pair and the key that confirms the card.
 */
public interface AsymmetricAuthenticationKeyset extends AuthenticationKeyset {

    byte keyReference();

    /** @return the certificate of the mutual-authentication key */
    AkeCertificate certificate();

    /** @return the certified key pair */
    EccKeyPair mutualAuthenticationKey();

    /** @return the terminal's key pair of the key agreement */
    EccKeyPair terminalKey();

    /** @return the key that verifies the card's certificate */
    EccPublicKey confirmationKey();
}
