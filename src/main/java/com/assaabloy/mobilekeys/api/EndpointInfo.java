package com.assaabloy.mobilekeys.api;

import java.util.Date;

/**
 * What the SDK knows of this endpoint: its Seos id, setup state, versions and last server sync.
 */
public interface EndpointInfo {

    boolean isPersonalized();

    String getSeosId();

    String getMobileKeysAPIVersion();

    String getEndpointAppVersion();

    Date getLastServerSyncDate();
}
