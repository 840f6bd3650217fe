package com.assaabloy.mobilekeys.api.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.assaabloy.mobilekeys.api.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The {@link Credential} of this device: what Android tells about it, and what the SDK stored about its endpoint
 * (sent properties, last server sync times, region) in its private preferences.
 */
public final class DeviceCredential implements Credential {

    private static final String PREFERENCES = "mobilekeys_credential";
    private static final String SENT_PROPERTIES = "sent_properties";
    private static final String UPDATE_TIME = "update_time.";
    /** The SDK's version, which the build writes into this resource (the pom's version). */
    private static final String SDK_VERSION = "mobilekeys-sdk.properties";

    private final Context context;

    public DeviceCredential(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getPushProvider() {
        return null;
    }

    @Override
    public boolean isBleCapable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    @Override
    public boolean isHceCapable() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    @Override
    public String getOpenMobileApi() {
        return null;
    }

    @Override
    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getSimOperator() {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony == null ? null : telephony.getSimOperatorName();
    }

    @Override
    public boolean isRootDetected() {
        int seed = System.identityHashCode(this);
        Object[] check = com.assaabloy.mobilekeys.api.internal.handler.RootDetector.checkRootAccess(seed, seed);
        return ((int[]) check[1])[0] != ((int[]) check[0])[0];
    }

    /** The SDK's version, as the build gave it (none when the resource is missing). */
    @Override
    public String getMobileSdkVersion() {
        Properties build = new Properties();
        try (InputStream in = Credential.class.getResourceAsStream(SDK_VERSION)) {
            if (in == null) {
                return null;
            }
            build.load(in);
        } catch (IOException e) {
            return null;
        }
        return build.getProperty("version");
    }

    @Override
    public String getAccessToken() {
        return null;
    }

    @Override
    public String lastSentProperties() {
        return preferences().getString(SENT_PROPERTIES, null);
    }

    @Override
    public void saveSentProperties(String properties) {
        preferences().edit().putString(SENT_PROPERTIES, properties).apply();
    }

    @Override
    public void saveUpdateTime(String seosId, long time) {
        preferences().edit().putLong(UPDATE_TIME + seosId, time).apply();
    }

    /** The device token that setup stored (EndpointSetup keeps it in the PreferenceQueue), or null. */
    @Override
    public String credentials() {
        com.assaabloy.mobilekeys.api.internal.http.Credential token =
                (com.assaabloy.mobilekeys.api.internal.http.Credential)
                        new com.assaabloy.mobilekeys.api.internal.http.PreferenceQueue(context).peek();
        return token == null ? null : token.value;
    }

    @Override
    public Region getRegion() {
        return new DeviceHelper(context).readRegion();
    }

    @Override
    public Map<String, Long> getEndpointData() {
        Map<String, Long> times = new HashMap<>();
        for (Map.Entry<String, ?> entry : preferences().getAll().entrySet()) {
            if (entry.getKey().startsWith(UPDATE_TIME)) {
                times.put(entry.getKey().substring(UPDATE_TIME.length()), (Long) entry.getValue());
            }
        }
        return times;
    }
}
