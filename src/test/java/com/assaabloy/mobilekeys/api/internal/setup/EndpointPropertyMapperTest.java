package com.assaabloy.mobilekeys.api.internal.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Debug;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;
import com.assaabloy.mobilekeys.api.internal.storage.DeviceCredential;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EndpointPropertyMapperTest {

    /** An instance of the interface whose getters answer from the map. */
    @SuppressWarnings("unchecked")
    private static <T> T answering(Class<T> type, Map<String, Object> answers) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> answers.get(method.getName()));
    }

    private static final ApiConfiguration CONFIGURATION = new ApiConfiguration.Builder()
            .setApplicationId("app-id").setApplicationDescription("app 1.0").setAppIdForNotification("notify-id").build();

    @Test
    public void mapsTheAppTheDeviceAndAnUnpersonalizedEndpointToServerProperties() {
        Map<String, Object> device = new HashMap<>();
        device.put("getOsVersion", "15");
        device.put("getDeviceModel", "Pixel");
        device.put("isBleCapable", true);
        device.put("isHceCapable", false);
        device.put("isRootDetected", false);
        Map<String, Object> info = new HashMap<>();
        info.put("isPersonalized", false);
        info.put("getSeosId", "1234");
        info.put("getUsername", "snmp-user");
        info.put("getHashAlgorithm", HashAlgorithm.SHA_256);
        info.put("getEncryptionAlgorithm", EncryptionAlgorithm.AES_128);
        info.put("getEndpointAppVersion", "seos 2");

        Map<EndpointApiProperty, String> properties = EndpointPropertyMapper.buildProperties(
                answering(EndpointInfo.class, info), answering(Credential.class, device), CONFIGURATION,
                new ApplicationProperty[]{new ApplicationProperty(ApplicationProperty.Key.PUSH_ID, "push-token")});

        assertEquals("app 1.0", properties.get(EndpointApiProperty.APPLICATION_VERSION));
        assertEquals("app-id", properties.get(EndpointApiProperty.APPLICATION_ID));
        assertEquals("notify-id", properties.get(EndpointApiProperty.APP_ID_FOR_NOTIFICATION));
        assertEquals("push-token", properties.get(EndpointApiProperty.PUSH_ID));
        assertEquals("15", properties.get(EndpointApiProperty.OS_VERSION));
        assertEquals("Pixel", properties.get(EndpointApiProperty.DEVICE_MODEL));
        assertEquals("true", properties.get(EndpointApiProperty.BLE_CAPABILITY));
        assertEquals("false", properties.get(EndpointApiProperty.HCE_CAPABILITY));
        assertEquals("false", properties.get(EndpointApiProperty.NFC_CAPABILITY));
        assertEquals("7", properties.get(EndpointApiProperty.HASH_ALG));
        assertEquals("9", properties.get(EndpointApiProperty.ENC_ALG));
        assertEquals("seos 2", properties.get(EndpointApiProperty.SEOS_VERSION));
        assertEquals("snmp-user", properties.get(EndpointApiProperty.SNMP_USERNAME));
        assertEquals("1234", properties.get(EndpointApiProperty.ENDPOINT_ID));
    }

    @Test
    public void theRootDetectedPropertyIsWhatTheDevicesEnvironmentCheckFinds() {
        // the device's credential, as MobileKeysImpl hands it to setup; its check probes android.os.Debug
        Credential device = new DeviceCredential(RuntimeEnvironment.getApplication());
        assertEquals("false", EndpointPropertyMapper.buildProperties(null, device, CONFIGURATION, null)
                .get(EndpointApiProperty.ROOT_DETECTED));

        ReflectionHelpers.setStaticField(Debug.class, "mWaiting", true);
        try {
            assertEquals("true", EndpointPropertyMapper.buildProperties(null, device, CONFIGURATION, null)
                    .get(EndpointApiProperty.ROOT_DETECTED));
        } finally {
            ReflectionHelpers.setStaticField(Debug.class, "mWaiting", false);
        }
    }

    @Test
    public void leavesOutTheDeviceWhenUnknownAndTheSnmpUserOnceThePersonalized() {
        Map<String, Object> info = new HashMap<>();
        info.put("isPersonalized", true);
        info.put("getUsername", "snmp-user");
        info.put("getHashAlgorithm", HashAlgorithm.SHA_1);
        info.put("getEncryptionAlgorithm", EncryptionAlgorithm.AES_128);

        Map<EndpointApiProperty, String> properties = EndpointPropertyMapper.buildProperties(
                answering(EndpointInfo.class, info), null, CONFIGURATION, null);

        assertFalse(properties.containsKey(EndpointApiProperty.OS_VERSION));
        assertFalse(properties.containsKey(EndpointApiProperty.SNMP_USERNAME));
        assertFalse(properties.containsKey(EndpointApiProperty.ENDPOINT_ID));
        assertFalse(properties.containsKey(EndpointApiProperty.PUSH_ID));
        assertEquals("6", properties.get(EndpointApiProperty.HASH_ALG));
        assertNull(properties.get(EndpointApiProperty.SSD_DIVERSIFICATION_DATA));
    }
}
