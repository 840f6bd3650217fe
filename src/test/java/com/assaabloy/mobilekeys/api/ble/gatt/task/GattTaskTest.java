package com.assaabloy.mobilekeys.api.ble.gatt.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;

import com.assaabloy.mobilekeys.api.ble.connection.ReflectCallException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GattTaskTest {

    private final BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(
            BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
    private final List<Object[]> reported = new ArrayList<>();
    private final GattConnectionListener listener = (g, e) -> reported.add(new Object[]{g, e});

    private GattTask task(ReflectCallException failure) {
        return new GattTask(gatt, listener) {
            @Override
            public void execute(BluetoothGatt g) {
                assertSame(gatt, g);
                if (failure != null) {
                    throw failure;
                }
            }
        };
    }

    @Test
    public void reportsTheOperationsFailureToTheListenerEachRun() {
        ReflectCallException failure = new ReflectCallException("write failed", false);
        GattTask task = task(failure);
        task.run();
        task.run();

        assertEquals(2, reported.size());
        assertSame(gatt, reported.get(0)[0]);
        assertSame(failure, reported.get(0)[1]);
        assertSame(failure, reported.get(1)[1]);
    }

    @Test
    public void reportsNothingWhenTheOperationSucceeds() {
        task(null).run();

        assertEquals(0, reported.size());
    }
}
