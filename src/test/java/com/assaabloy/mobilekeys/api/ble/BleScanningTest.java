package com.assaabloy.mobilekeys.api.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.session.ReaderStore;
import com.assaabloy.mobilekeys.api.ble.session.ScanServiceBase;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;

/**
 * Scanning through the reader connection controller of the facade's SDK: the scan service scans for the lock service
 * UUIDs of the scan configuration, a reader's advertisement makes it one of the readers seen (with its filtered signal)
 * and stopping scanning stops the service and the scan.
 */
@RunWith(RobolectricTestRunner.class)
public class BleScanningTest {

    private static final String READER = "00:11:22:33:44:55";

    @Test
    public void scansForTheLockServiceUuidsAndKeepsTheReadersSeen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MobileKeysApiFacade.getInstance(app);
        ReaderConnectionController controller = MobileKeysApi.getInstance().getReaderConnectionController();

        controller.startScanning(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BleScanService.class.getName(), started.getComponent().getClassName());
        // without the scan permission the service stops itself; a later start scans
        ServiceController<BleScanService> refused =
                Robolectric.buildService(BleScanService.class, started).create().startCommand(0, 1);
        assertTrue(shadowOf(refused.get()).isStoppedBySelf());
        refused.destroy();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN);
        // with the host's notification it runs in the foreground
        Notification notification = new Notification.Builder(app, "scan").build();
        started.putExtra(ScanServiceBase.FOREGROUND_NOTIFICATION, notification);
        ServiceController<BleScanService> service =
                Robolectric.buildService(BleScanService.class, started).create().startCommand(0, 1);
        assertEquals(notification, shadowOf(service.get()).getLastForegroundNotification());
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        await(() -> scanner.getActiveScans().size() == 1);
        UuidPair uuids = controller.getScanConfiguration().lockServiceCodeUuids().get(1);
        Set<UUID> scanned = new HashSet<>();
        for (ScanFilter filter : scanner.getActiveScans().get(0).scanFilters()) {
            scanned.add(filter.getServiceUuid().getUuid());
        }
        assertEquals(Set.of(uuids.getManufacturerUuid(), uuids.getDefaultUuid()), scanned);

        // a reader advertising the lock service, heard at -60 dBm (counted as -56: strong signals get a bonus) and
        // then at -70 dBm
        ScanCallback callback = scanner.getActiveScans().get(0).scanCallback();
        ScanRecord record = ScanRecord.parseFromBytes(advertisement(uuids.getManufacturerUuid()));
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice(READER), record, -60, 1_000_000_000L));
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice(READER), record, -70, 1_100_000_000L));
        ReaderStore.Provider readers = (ReaderStore.Provider) field(field(service.get(), ScanServiceBase.class,
                "bluetoothManager"), "stateHolder");
        await(() -> readers.readerCache().findReader(READER) != null
                && readers.readerCache().findReader(READER).rawRssi() == -70);
        Reader reader = readers.readerCache().findReader(READER);
        assertEquals("Lock", reader.getName());
        assertTrue("filtered " + reader.rssi(), reader.rssi() > -70 && reader.rssi() < -56);

        controller.stopScanning(app);
        assertEquals(BleScanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        await(() -> scanner.getActiveScans().isEmpty());
    }

    private static byte[] advertisement(UUID service) {
        ByteBuffer data = ByteBuffer.allocate(29).order(ByteOrder.LITTLE_ENDIAN);
        data.put(new byte[] {2, 1, 6, 17, 7});
        data.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        data.put(new byte[] {5, 9, 'L', 'o', 'c', 'k'});
        return data.array();
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        return field(owner, owner.getClass(), name);
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(owner);
        assertNotNull(name, value);
        return value;
    }

    /** Waits for the scan service's work thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
