package com.assaabloy.mobilekeys.api.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.crypto.EncryptedPreferences;

/**
 * Device settings the SDK keeps in its private preferences.
 */
public final class DeviceHelper {

    private static final String PREFERENCES = "mobilekeys_device";
    private static final String REGION = "region";

    private final Context context;

    public DeviceHelper(Context context) {
        this.context = context;
    }

    /** The stored region, or null when none is stored. */
    public Region readRegion() {
        String region = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(REGION, null);
        return region == null ? null : Region.valueOf(region);
    }

    /** Opens the encrypted preferences file {@code name} whose key lives under {@code keyAlias}. */
    public static SharedPreferences getEncryptedSharedPreferences(Context context, String name, String keyAlias) {
        return EncryptedPreferences.create(context, keyAlias, name);
    }

    /** Deletes the preferences file {@code name}. */
    public static void deletePreferences(Context context, String name, Log4KeysLogger logger) {
        context.deleteSharedPreferences(name);
    }
}
