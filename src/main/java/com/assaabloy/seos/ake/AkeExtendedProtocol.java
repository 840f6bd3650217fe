package com.assaabloy.seos.ake;

import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.response.ResponseFactory;
import com.assaabloy.seos.session.ChannelSession;

// GENERAL AUTHENTICATE with P2 0x82: runs the AKE of P2 0x01 (nothing in the tree tells what the extension adds)
public final class AkeExtendedProtocol implements ResultFactory {

    private final AkeProtocol protocol;

    public AkeExtendedProtocol(KeyNumber keyNumber, boolean globalKeyRef, ResponseChecker keyProvider, boolean secureMode) {
        this.protocol = new AkeProtocol(keyNumber, globalKeyRef, keyProvider, secureMode);
    }

    @Override
    public ResponseFactory createResult(ChannelSession session) {
        return protocol.createResult(session);
    }
}
