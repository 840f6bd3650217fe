package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Select;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;

import java.util.List;

/**
 * Endpoint management: startup, setup, update, keys and reader sessions.
 */
public interface MobileKeys {

    /** The SDK's own session with the applet: the global data file, behind the genesis privacy keys. */
    SessionParameters ADMIN_SESSION_PARAMS = new SessionParameters.Builder()
            .setSelection(Select.selectGdf())
            .setPrivacyKeyset(new GenesisPrivacyKeyset())
            .build();

    void applicationStartup(MobileKeysCallback callback);

    void endpointSetup(MobileKeysCallback callback, String invitationCode);

    void endpointUpdate(MobileKeysCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    EndpointInfo getEndpointInfo() throws MobileKeysException;

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    ReaderSession openReaderSession() throws MobileKeysException;
}
