package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * Mutual authentication with an asymmetric keyset (AKE).
 */
class AsymmetricAuthentication implements MutualAuthenticationTemplate {

    private final Session session;
    private final SymmetricKeyPair keyPair;
    private final AuthenticationKeyset keyset;
    private final boolean terminalPrivacy;
    private final boolean usePacePlusDH;

    AsymmetricAuthentication(Session session, SymmetricKeyPair keyPair, AuthenticationKeyset keyset,
            boolean terminalPrivacy, boolean usePacePlusDH) {
        this.session = session;
        this.keyPair = keyPair;
        this.keyset = keyset;
        this.terminalPrivacy = terminalPrivacy;
        this.usePacePlusDH = usePacePlusDH;
    }
}
