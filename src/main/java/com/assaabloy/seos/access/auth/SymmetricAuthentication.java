package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Mutual authentication with a symmetric keyset.
 */
class SymmetricAuthentication implements MutualAuthenticationTemplate {

    private final Session session;
    private final SymmetricKeyPair keyPair;
    private final AuthenticationKeyset keyset;
    private final SelectionResult selectionResult;
    private final boolean progressOn;

    SymmetricAuthentication(Session session, SymmetricKeyPair keyPair, AuthenticationKeyset keyset,
            SelectionResult selectionResult, boolean progressOn) {
        this.session = session;
        this.keyPair = keyPair;
        this.keyset = keyset;
        this.selectionResult = selectionResult;
        this.progressOn = progressOn;
    }
}
