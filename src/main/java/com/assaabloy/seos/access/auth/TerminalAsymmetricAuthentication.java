package com.assaabloy.seos.access.auth;

import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.TerminalAkeParameters;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

/**
 * Mutual authentication with a card for a terminal (AKE in terminal mode): the AKE messages pass between the card
 * session and the terminal's session.
 */
class TerminalAsymmetricAuthentication implements MutualAuthenticationTemplate {

    private final Session session;
    private final SymmetricKeyPair keyPair;
    private final Session terminalSession;
    private final TerminalAkeParameters terminalAkeParameters;

    TerminalAsymmetricAuthentication(Session session, SymmetricKeyPair keyPair, Session terminalSession,
            TerminalAkeParameters terminalAkeParameters) {
        this.session = session;
        this.keyPair = keyPair;
        this.terminalSession = terminalSession;
        this.terminalAkeParameters = terminalAkeParameters;
    }
}
