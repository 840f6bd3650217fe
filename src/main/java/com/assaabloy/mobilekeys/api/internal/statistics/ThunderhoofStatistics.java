package com.assaabloy.mobilekeys.api.internal.statistics;

import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device eligibility service's answer for this device: which features were verified on this model
 * (opening type names and "NFC", each true or false) and the RSSI sensitivity to use.
 */
public final class ThunderhoofStatistics {

    private static final String NFC = "NFC";
    private static final String RSSI_COMPENSATION = "rssiCompensation";

    private final Map<String, Boolean> features;
    private final String rssiCompensation;

    public ThunderhoofStatistics(Map<String, Boolean> features, String rssiCompensation) {
        this.features = features;
        this.rssiCompensation = rssiCompensation;
    }

    /** Reads {"rssiCompensation": "NORMAL", "PROXIMITY": true, "NFC": false, ...}. */
    public static ThunderhoofStatistics fromJson(String json) throws DeviceEligibilityException {
        try {
            JSONObject object = new JSONObject(json);
            Map<String, Boolean> features = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!RSSI_COMPENSATION.equals(key)) {
                    features.put(key, object.getBoolean(key));
                }
            }
            return new ThunderhoofStatistics(features,
                    object.optString(RSSI_COMPENSATION, RssiSensitivity.NORMAL.name()));
        } catch (JSONException e) {
            throw new DeviceEligibilityException(json, e);
        }
    }

    public RssiSensitivity rssiCompensation() {
        return RssiSensitivity.valueOf(rssiCompensation);
    }

    public boolean supportsOpeningType(OpeningType type) {
        return Boolean.TRUE.equals(features.get(type.name()));
    }

    public boolean supportsNfc() {
        return Boolean.TRUE.equals(features.get(NFC));
    }
}
