package com.assaabloy.mobilekeys.api.ble.gatt.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * A tap opening from the facade's scan configuration: of the readers the scan hears, the tap trigger opens the nearest
 * one within its tap threshold through a GATT session (on Robolectric's Bluetooth shadows); the session finds the
 * reader's lock service and subscribes to its characteristic, the reader's framed SELECT reaches the software applet
 * and the applet's framed answer is written to the characteristic. Scanning stops once the reader has disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOpeningTest {

    private static final String FAR = "00:11:22:33:44:01";
    private static final String NEAR = "00:11:22:33:44:02";
    private static final UUID NOTIFICATIONS = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    @Test
    public void aTapOpensTheNearestReaderWhoseSelectTheAppletAnswers() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MobileKeysApiFacade.getInstance(app);
        ReaderConnectionController controller = MobileKeysApi.getInstance().getReaderConnectionController();
        UuidPair uuids = controller.getScanConfiguration().lockServiceCodeUuids().get(1);

        controller.startScanning(app);
        ServiceController<BleScanService> service = Robolectric.buildService(BleScanService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        await(() -> scanner.getActiveScans().size() == 1);
        ScanCallback scan = scanner.getActiveScans().get(0).scanCallback();

        // two readers that open on a tap from -60 dBm, one heard at -85 dBm, the other at -50 dBm
        ScanRecord tapFromMinus60 = ScanRecord.parseFromBytes(advertisement(uuids.getManufacturerUuid(), -60));
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice(FAR), tapFromMinus60, -85, 1_000_000_000L));
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice(NEAR), tapFromMinus60, -50, 1_000_000_000L));
        await(() -> shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().size() == 1);
        assertTrue(shadowOf(adapter.getRemoteDevice(FAR)).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt reader = shadowOf(gatt);
        assertTrue(reader.getGattCallback() instanceof SessionGattCallback);

        // the reader connects; its lock service has the characteristic the session subscribes to and writes
        BluetoothGattService lockService = new BluetoothGattService(uuids.getManufacturerUuid(),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuids.getDefaultUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFICATIONS, BluetoothGattDescriptor.PERMISSION_WRITE));
        lockService.addCharacteristic(characteristic);
        reader.addDiscoverableService(lockService);
        reader.allowCharacteristicNotification(characteristic);
        reader.notifyConnection(NEAR);
        await(() -> Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, reader.getLatestWrittenBytes()));
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().getName().equals("BleWorker")) {
                // the session's callback posts each event at the front of the scan service's work thread: the
                // subscription's write is taken in before the reader notifies
                shadowOf(looper).idle();
            }
        }

        // the reader notifies a SELECT of the Seos applet in one frame (type SINGLE, no frames follow; the shadows
        // can't notify, so it goes to the session's callback); the answer goes out in one frame too
        characteristic.setValue(concat(new byte[] {0x00}, SELECT_SEOS));
        reader.getGattCallback().onCharacteristicChanged(gatt, characteristic);
        await(() -> reader.getLatestWrittenBytes().length > 2);
        byte[] answer = reader.getLatestWrittenBytes();
        assertEquals(0x00, answer[0]);
        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, Arrays.copyOfRange(answer, answer.length - 2, answer.length));

        // scanning stops once the reader has disconnected

        controller.stopScanning(app);
        assertNull(shadowOf(app).getNextStoppedService());
        reader.notifyDisconnection(NEAR);
        Intent[] stopped = new Intent[1];
        await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(BleScanService.class.getName(), stopped[0].getComponent().getClassName());
        service.destroy();
    }

    private static final byte[] SELECT_SEOS = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0A, (byte) 0xA0, 0x00, 0x00, 0x04,
            0x40, 0x00, 0x01, 0x01, 0x00, 0x01, 0x00};

    /** The lock service, the name and the opening settings: active, tap (proximity) from the threshold. */
    private static byte[] advertisement(UUID service, int tapThreshold) {
        ByteBuffer data = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        data.put(new byte[] {17, 7});
        data.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        data.put(new byte[] {5, 9, 'L', 'o', 'c', 'k'});
        data.put(new byte[] {6, (byte) 0xFF, 0x01, 0x00, 0x12, (byte) 0x81, (byte) tapThreshold});
        return data.array();
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Waits for the scan service's work thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
