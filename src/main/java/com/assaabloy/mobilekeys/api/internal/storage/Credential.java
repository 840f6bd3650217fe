package com.assaabloy.mobilekeys.api.internal.storage;

import com.assaabloy.mobilekeys.api.Region;

import java.util.Map;

/**
 * What the SDK stores about this device and its endpoint, and reports to the endpoint server.
 */
public interface Credential {

    String getOsVersion();

    String getPushProvider();

    boolean isBleCapable();

    boolean isHceCapable();

    String getOpenMobileApi();

    String getDeviceManufacturer();

    String getDeviceModel();

    String getSimOperator();

    boolean isRootDetected();

    String getMobileSdkVersion();

    String getAccessToken();

    String lastSentProperties();

    void saveSentProperties(String properties);

    void saveUpdateTime(String seosId, long time);

    String credentials();

    Region getRegion();

    /** The last server sync times, by Seos id (what saveUpdateTime stores). */
    Map<String, Long> getEndpointData();
}
