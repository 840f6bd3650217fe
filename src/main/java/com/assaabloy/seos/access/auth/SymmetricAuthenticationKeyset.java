package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Keys for symmetric mutual authentication.
 */
public interface SymmetricAuthenticationKeyset extends AuthenticationKeyset {

    SymmetricKeyPair authenticationKeys(SelectionResult selectionResult);

    boolean isGlobalKeyReference();

    byte keyReference();
}
