package com.assaabloy.mobilekeys.api.ble.reflect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;

import com.assaabloy.mobilekeys.api.ble.scan.callback.BleScanner2;
import com.assaabloy.mobilekeys.api.ble.scanning.engine.core.ScanSettings2;
import com.assaabloy.mobilekeys.api.internal.context.Scheduler;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner raises each scan result's RSSI by the compensation step of its band (10 above -43 dBm, one
 * less every 3 dBm, nothing at -70 dBm and below) before it hands the result on, in the order the results came.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRssiCompensationTest {

    private static final Scheduler DIRECT = new Scheduler() {
        public boolean post(Runnable runnable) { runnable.run(); return true; }
        public boolean postAtFrontOfQueue(Runnable runnable) { runnable.run(); return true; }
        public boolean postDelayed(Runnable runnable, long delayMillis) { return true; }
        public boolean removeCallbacks(Runnable runnable) { return true; }
    };

    private static final ScanSettings2 ENGINE = new ScanSettings2() {
        public long rescanInterval() { return 1000L; }
        public void pause() { }
        public void resume() { }
        public void halt() { }
        public void release() { }
    };

    @Test
    public void compensatesRssiOfEachResultByItsBand() {
        // the scanner reads the scan configuration of the SDK that the facade starts
        MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        List<Object[]> records = new ArrayList<>();
        ScanCallback2 listener = new ScanCallback2() {
            public void onRecord(ByteArrayPool record) {
                records.add(new Object[]{record.key, record.code, record.data, record.timestamp});
            }
            public void onClose() { }
            public void onFlush() { }
            public void onReset() { }
        };
        BleScanner2 scanner = new BleScanner2(RuntimeEnvironment.getApplication(), DIRECT, listener, ENGINE);
        BleScanner2.ResultCallback callback = new BleScanner2.ResultCallback(scanner);

        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        byte[] record = {2, 0x01, 0x06, 3, (byte) 0xff, 0x34, 0x12};
        int[] rssi = {-30, -43, -44, -50, -61, -69, -70, -71, -95};
        int[] compensated = {-20, -34, -35, -43, -58, -68, -70, -71, -95};
        for (int i = 0; i < rssi.length; i++) {
            callback.onScanResult(1, new ScanResult(device, ScanRecord.parseFromBytes(record), rssi[i], 5_000_000L * (i + 1)));
        }

        assertEquals(rssi.length, records.size());
        for (int i = 0; i < rssi.length; i++) {
            Object[] got = records.get(i);
            assertEquals("00:11:22:33:44:55", got[0]);
            assertEquals("rssi " + rssi[i], compensated[i], got[1]);
            assertArrayEquals(record, (byte[]) got[2]);
            assertEquals(5L * (i + 1), got[3]);
        }
    }
}
