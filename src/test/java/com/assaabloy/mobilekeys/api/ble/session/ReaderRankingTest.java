package com.assaabloy.mobilekeys.api.ble.session;

import static org.junit.Assert.assertEquals;

import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.handshake.state.RssiHistory;
import com.assaabloy.mobilekeys.api.ble.reflect.RssiComparator;
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReaderRankingTest {

    /**
     * A reader as the BLE session controllers make it: its readings run through the filter its RSSI history is given
     * by default (each reading moves the value 0.6 of the way to it; after two seconds without one it starts afresh).
     */
    private static LiveReader reader(String address) {
        return new LiveReader(address, address, null);
    }

    @Test
    public void keepsRawAndFilteredSignalOfEachReading() {
        LiveReader reader = reader("00:00:00:00:00:01");
        RssiHistory history = reader.getScanRssiHolder();
        history.addReading(-60, 1000L, RssiSensitivity.NORMAL);
        history.addReading(-80, 1100L, RssiSensitivity.NORMAL);

        assertEquals(-72, reader.rssi());
        assertEquals(-80, reader.rawRssi());
        assertEquals(1100L, reader.lastScanTimeStamp());
        assertEquals(Arrays.asList(1000L, 1100L), new ArrayList<>(reader.scanHistory()));

        CachedReader snapshot = reader.snapshot();
        history.addReading(-40, 1200L, RssiSensitivity.NORMAL);
        assertEquals(-72, snapshot.rssi());
        assertEquals(-80, snapshot.rawRssi());
        assertEquals(1100L, snapshot.lastScanTimeStamp());
        assertEquals(-52, reader.rssi());
    }

    @Test
    public void theFilterForgetsAReaderNotHeardForTwoSeconds() {
        LiveReader reader = reader("00:00:00:00:00:01");
        reader.getScanRssiHolder().addReading(-50, 1000L, RssiSensitivity.NORMAL);
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        reader.getScanRssiHolder().addReading(-90, 3000L, RssiSensitivity.NORMAL);
        assertEquals(-74, reader.rssi());

        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        reader.getScanRssiHolder().addReading(-90, 5001L, RssiSensitivity.NORMAL);
        assertEquals(-90, reader.rssi());
    }

    @Test
    public void keepsTheLastFiftyScanTimes() {
        LiveReader reader = reader("00:00:00:00:00:01");
        for (long time = 1; time <= 60; time++) {
            reader.getScanRssiHolder().addReading(-50, time, RssiSensitivity.NORMAL);
        }
        List<Long> times = new ArrayList<>(reader.scanHistory());
        assertEquals(50, times.size());
        assertEquals(Long.valueOf(11), times.get(0));
        assertEquals(Long.valueOf(60), times.get(49));
    }

    @Test
    public void ranksReadersByFilteredSignalStrongestFirst() {
        LiveReader far = reader("far");
        LiveReader near = reader("near");
        LiveReader middle = reader("middle");
        far.getScanRssiHolder().addReading(-90, 1L, RssiSensitivity.NORMAL);
        // its last reading is the strongest of all, but its filtered value is not
        middle.getScanRssiHolder().addReading(-80, 1L, RssiSensitivity.NORMAL);
        middle.getScanRssiHolder().addReading(-40, 2L, RssiSensitivity.NORMAL);
        near.getScanRssiHolder().addReading(-50, 1L, RssiSensitivity.NORMAL);

        List<TrackedDevice> readers = new ArrayList<>(Arrays.asList(far, middle, near));
        readers.sort(new RssiComparator<TrackedDevice>());

        assertEquals(Arrays.asList("near", "middle", "far"),
                Arrays.asList(readers.get(0).address(), readers.get(1).address(), readers.get(2).address()));
    }
}
