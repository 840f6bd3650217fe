package com.assaabloy.seos.access.auth;

/**
 * Keys for asymmetric authentication (AKE): the terminal's certified key pair and the key that confirms the card.
 */
public interface AsymmetricAuthenticationKeyset extends AuthenticationKeyset {

    byte keyReference();
}
