package com.assaabloy.mobilekeys.api.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.DeviceEligibilityException;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.internal.ServiceUrls;
import com.assaabloy.mobilekeys.stub.EligibilityServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * createVerified asks the eligibility service (the stand-in, on loopback) about this device's manufacturer and model
 * and gives what it computed; without the setting, or when the service refuses, it fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceEligibilityImplTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void hardwareForBothOpenings() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
    }

    @After
    public void noSetting() {
        System.clearProperty(ServiceUrls.THUNDERHOOF_URL_PROPERTY);
    }

    private static List<String> runs(String model, String feature, int passed, int failed, int rssi) {
        List<String> runs = new ArrayList<>();
        for (int i = 0; i < passed + failed; i++) {
            runs.add(Build.MANUFACTURER + ";" + model + ";" + feature + ";" + (i < passed ? "pass" : "fail") + ";" + rssi);
        }
        return runs;
    }

    @Test
    public void createVerifiedGivesTheVerifiedOpeningsAndTheSensitivityTheServiceAnswered() throws Exception {
        List<String> runs = new ArrayList<>();
        runs.addAll(runs(Build.MODEL, "PROXIMITY", 3, 0, -75));
        runs.addAll(runs(Build.MODEL, "SEAMLESS", 0, 3, -75));

        try (EligibilityServer service = new EligibilityServer(runs)) {
            System.setProperty(ServiceUrls.THUNDERHOOF_URL_PROPERTY, service.url());

            DeviceEligibility eligibility = DeviceEligibilityImpl.createVerified(context);

            assertEquals(EnumSet.of(OpeningType.PROXIMITY), eligibility.verifiedBleOpeningTypes());
            assertTrue(eligibility.supportsTap());
            assertFalse(eligibility.supportsSeamless());
            assertEquals(RssiSensitivity.HIGH, eligibility.recommendedRssiSensitivity());
        }
    }

    @Test
    public void createVerifiedFailsWithoutTheSettingAndWhenTheServiceRefusesTheDevice() throws Exception {
        DeviceEligibilityException unset = assertThrows(DeviceEligibilityException.class,
                () -> DeviceEligibilityImpl.createVerified(context));
        assertEquals("Could not reach the server", unset.getMessage());

        try (EligibilityServer service = new EligibilityServer(runs("other-model", "PROXIMITY", 3, 0, -60))) {
            System.setProperty(ServiceUrls.THUNDERHOOF_URL_PROPERTY, service.url());

            DeviceEligibilityException refused = assertThrows(DeviceEligibilityException.class,
                    () -> DeviceEligibilityImpl.createVerified(context));
            assertEquals("Statistics request failed with HTTP 404, body: no test runs for " + Build.MANUFACTURER + " "
                    + Build.MODEL, refused.getMessage());
        }
    }
}
