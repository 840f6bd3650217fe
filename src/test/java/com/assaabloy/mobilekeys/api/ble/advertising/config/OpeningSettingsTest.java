package com.assaabloy.mobilekeys.api.ble.advertising.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class OpeningSettingsTest {

    private static ByteBuffer buffer(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return ByteBuffer.wrap(out);
    }

    /** The lock area, unlock area, lock and unlock thresholds, in that order. */
    private static int[] thresholds(OpeningSettings settings) throws Exception {
        String[] names = {"rssiLockArea", "rssiUnlockArea", "rssiLock", "rssiUnlock"};
        int[] values = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            Field field = RssiConfiguration.class.getDeclaredField(names[i]);
            field.setAccessible(true);
            values[i] = field.getInt(settings.rssiConfig);
        }
        return values;
    }

    @Test
    public void readsTheOpeningTypesAndTheirThresholds() throws Exception {
        int flags = 0x80 | 0x40 | OpeningType.MOTION.supportedBitMask() | OpeningType.SEAMLESS.supportedBitMask();
        OpeningSettings settings = OpeningSettings.parse(buffer(flags, -45, -60, -55, -70));

        assertEquals(EnumSet.of(OpeningType.MOTION, OpeningType.SEAMLESS), settings.openingTypes);
        assertTrue(settings.enabled);
        assertFalse(settings.compressed);
        assertFalse(settings.unused);
        assertArrayEquals(new int[]{-45, -60, -55, -70}, thresholds(settings));
    }

    @Test
    public void fillsMissingThresholds() throws Exception {
        int flags = 0x20 | OpeningType.PROXIMITY.supportedBitMask();
        OpeningSettings settings = OpeningSettings.parse(buffer(flags, -50));

        assertEquals(EnumSet.of(OpeningType.PROXIMITY), settings.openingTypes);
        assertTrue(settings.compressed);
        assertTrue(settings.unused);
        assertArrayEquals(new int[]{-50, 0, 0, -75}, thresholds(settings));
    }

    @Test
    public void connectionConfigOpensByProximityOnlyWhenEnabled() {
        ConnectionConfig enabled = ConnectionConfig.parse(ByteBuffer.wrap(new byte[3 + 20]).put(0, (byte) 1)
                .put(1, (byte) 1).put(2, (byte) 3));
        assertTrue(enabled.isEncrypted());
        assertEquals(3, enabled.getLevel());
        assertEquals(EnumSet.of(OpeningType.PROXIMITY), enabled.getOpeningTypes());

        ConnectionConfig disabled = ConnectionConfig.parse(ByteBuffer.wrap(new byte[3 + 10 + 9]).put(0, (byte) 1));
        assertFalse(disabled.isEncrypted());
        assertEquals(Collections.emptySet(), disabled.getOpeningTypes());
        assertNull(disabled.getFallbackChannel());
        assertNull(ConnectionConfig.parse(buffer(1, 1, 2, 0)).getChannel());
    }
}
