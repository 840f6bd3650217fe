package com.assaabloy.mobilekeys.api.internal.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceEligibilityImplTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutTheCloudCheckNoOpeningIsVerifiedEvenWhenTheHardwareIsThere() {
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);

        DeviceEligibility eligibility = DeviceEligibilityImpl.create(context);

        assertTrue(eligibility.verifiedBleOpeningTypes().isEmpty());
        assertFalse(eligibility.nfcVerified());
        assertFalse(eligibility.bleVerified());
        assertFalse(eligibility.supportsTap());
        assertFalse(eligibility.supportsTwistAndGo());
        assertFalse(eligibility.supportsSeamless());
        assertEquals(RssiSensitivity.NORMAL, eligibility.recommendedRssiSensitivity());
    }
}
