package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.SelectionResult;

import java.util.Date;
import java.util.Map;

/**
 * The endpoint as read from the Seos applet (its environment info, parameters and selection) and from storage.
 */
public final class PersonalEndpointInfo implements EndpointInfo {

    public final int environmentCode;
    private final EnvironmentInfo environmentInfo;
    private final Environment environment;
    private final SelectionResult selectionResult;
    private final Map<String, Long> updateTimes;
    private final Credential settings;

    public PersonalEndpointInfo(EnvironmentInfo environmentInfo, Environment environment,
                                EndpointParameters endpointParameters, SelectionResult selectionResult,
                                Map<String, Long> updateTimes, Credential settings) {
        this.environmentCode = environmentInfo.environmentCode();
        this.environmentInfo = environmentInfo;
        this.environment = environment;
        this.selectionResult = selectionResult;
        this.updateTimes = updateTimes;
        this.settings = settings;
    }

    @Override
    public boolean isPersonalized() {
        return environmentInfo != EnvironmentInfo.NONE;
    }

    @Override
    public String getSeosId() {
        return environmentInfo.seosId();
    }

    @Override
    public String getMobileKeysAPIVersion() {
        return settings.getMobileSdkVersion();
    }

    /** The applet's versions, size and user name are in its endpoint parameters, whose layout is not known here. */
    @Override
    public String getEndpointAppVersion() {
        return null;
    }

    @Override
    public Date getLastServerSyncDate() {
        Long time = updateTimes == null ? null : updateTimes.get(getSeosId());
        return time == null ? null : new Date(time);
    }

    @Override
    public HashAlgorithm getHashAlgorithm() {
        return selectionResult.hashAlgorithm();
    }

    @Override
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        return selectionResult.encryptionAlgorithm();
    }

    @Override
    public String getAllocatedFileSystemSize() {
        return null;
    }

    @Override
    public String getToolsVersion() {
        return null;
    }

    @Override
    public String getFileSystemVersion() {
        return null;
    }

    @Override
    public String getUsername() {
        return null;
    }

    @Override
    public String getDirectDownloadURL() {
        return environment == null ? null : environment.url();
    }
}
