package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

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

    HashAlgorithm getHashAlgorithm();

    EncryptionAlgorithm getEncryptionAlgorithm();

    String getAllocatedFileSystemSize();

    String getToolsVersion();

    String getFileSystemVersion();

    String getUsername();

    String getDirectDownloadURL();
}
