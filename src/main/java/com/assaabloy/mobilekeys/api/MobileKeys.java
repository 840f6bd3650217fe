package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;

import java.util.List;

/**
 * Endpoint management: startup, setup, update, keys and reader sessions.
 */
public interface MobileKeys {

    void applicationStartup(MobileKeysCallback callback);

    void endpointSetup(MobileKeysCallback callback, String invitationCode);

    void endpointUpdate(MobileKeysCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    ReaderSession openReaderSession() throws MobileKeysException;
}
