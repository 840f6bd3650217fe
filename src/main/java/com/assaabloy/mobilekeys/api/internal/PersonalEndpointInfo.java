package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.io.IOException;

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
    private final byte[] versions;

    public PersonalEndpointInfo(EnvironmentInfo environmentInfo, Environment environment,
                                EndpointParameters endpointParameters, SelectionResult selectionResult,
                                Map<String, Long> updateTimes, Credential settings) {
        this.environmentCode = environmentInfo.environmentCode();
        this.environmentInfo = environmentInfo;
        this.environment = environment;
        this.selectionResult = selectionResult;
        this.updateTimes = updateTimes;
        this.settings = settings;
        this.versions = versions(endpointParameters);
    }

    /**
     * The applet's endpoint parameters are octet strings (04); the last one starts with the applet's, the tools' and
     * the file system's versions, two bytes each.
     */
    private static byte[] versions(EndpointParameters endpointParameters) {
        byte[] last = null;
        try (SeosInputStream in = new SeosInputStream(endpointParameters.seosData())) {
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                last = object.seosData();
            }
        } catch (IOException e) {
            return null;
        }
        return last;
    }

    private String version(int index) {
        if (versions == null || versions.length < 2 * index + 2) {
            return null;
        }
        return HexUtils.toHex(new byte[]{versions[2 * index], versions[2 * index + 1]});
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

    @Override
    public String getEndpointAppVersion() {
        return version(0);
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
        return version(1);
    }

    @Override
    public String getFileSystemVersion() {
        return version(2);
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
