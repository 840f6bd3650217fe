package com.assaabloy.mobilekeys.api.ble.gatt.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.internal.ReaderMode;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A tap opening from the facade's scan configuration: of the readers the scan hears, the tap trigger opens the nearest
 * one within its tap threshold through a GATT session (on Robolectric's Bluetooth shadows); the session finds the
 * reader's lock service (either of the lock service code's two) and subscribes to its characteristic, the reader's
 * framed SELECT reaches the software applet, whole when it comes in two frames and in a frame of the MTU the reader
 * granted, and the applet's framed answer is written to the characteristic; a message that is no command APDU ends
 * the reader session. Readers heard while a session is open wait for it to end. Scanning stops once the reader has
 * disconnected.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOpeningTest {

    private static final String FAR = "00:11:22:33:44:01";
    private static final String NEAR = "00:11:22:33:44:02";
    private static final String NEARER = "00:11:22:33:44:03";
    private static final UUID NOTIFICATIONS = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private ReaderConnectionController controller;
    private UuidPair uuids;
    private ServiceController<BleScanService> service;
    private ShadowBluetoothLeScanner scanner;

    /** From the facade's start, scanning starts in the scan service; returns the scan's callback. */
    private ScanCallback startScanning() throws InterruptedException {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(true);
        MobileKeysApiFacade.getInstance(app);
        controller = MobileKeysApi.getInstance().getReaderConnectionController();
        uuids = controller.getScanConfiguration().lockServiceCodeUuids().get(1);
        controller.startScanning(app);
        service = Robolectric.buildService(BleScanService.class, shadowOf(app).getNextStartedService()).create()
                .startCommand(0, 1);
        scanner = shadowOf(adapter.getBluetoothLeScanner());
        await(() -> scanner.getActiveScans().size() == 1);
        return scanner.getActiveScans().get(0).scanCallback();
    }

    @Test
    public void aTapOpensTheNearestReaderWhoseSelectTheAppletAnswers() throws InterruptedException {
        Set<Thread> earlierSessions = readerSessionThreads();
        ScanCallback scan = startScanning();

        // a reader that opens on a tap from -60 dBm, heard at -50 dBm
        ScanRecord tapFromMinus60 = ScanRecord.parseFromBytes(advertisement(uuids.getManufacturerUuid(), -60));
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice(NEAR), tapFromMinus60, -50, 1_000_000_000L));
        await(() -> shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().size() == 1);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt reader = shadowOf(gatt);
        assertTrue(reader.getGattCallback() instanceof SessionGattCallback);

        // the reader connects; its lock service has the characteristic the session subscribes to and writes
        List<byte[]> written = new CopyOnWriteArrayList<>();
        BluetoothGattCharacteristic characteristic = connect(gatt, NEAR, uuids.getManufacturerUuid(), written);

        // the reader notifies a SELECT of the Seos applet in one frame (type SINGLE, no frames follow; the shadows
        // can't notify, so it goes to the session's callback); the answer goes out in one frame too
        byte[] answer = exchange(gatt, characteristic, written, concat(new byte[] {0x00}, SELECT_SEOS));
        assertEquals(0x00, answer[0]);
        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, Arrays.copyOfRange(answer, answer.length - 2, answer.length));

        // the same SELECT in two frames (FIRST with one frame to follow, then LAST) reaches the applet whole
        assertArrayEquals(answer, exchange(gatt, characteristic, written,
                concat(new byte[] {0x21}, Arrays.copyOfRange(SELECT_SEOS, 0, 8)),
                concat(new byte[] {0x60}, Arrays.copyOfRange(SELECT_SEOS, 8, SELECT_SEOS.length))));

        // at the MTU the reader granted (the shadows grant the 517 asked), a frame longer than MTU 23's 20 bytes is
        // taken in: the applet answers a SELECT of the payment directory (20 bytes), an application it doesn't hold
        assertArrayEquals(new byte[] {0x00, 0x69, (byte) 0x99}, exchange(gatt, characteristic, written,
                concat(new byte[] {0x00}, SELECT_PPSE)));

        // a message that is no command APDU (the two bytes 00 A4 in one frame) ends the reader session the way the
        // channel's end does: unanswered, its thread ends without an uncaught exception (which would end the app)
        Set<Thread> sessions = readerSessionThreads();
        sessions.removeAll(earlierSessions);
        assertEquals(1, sessions.size());
        Thread session = sessions.iterator().next();
        AtomicReference<Throwable> uncaught = new AtomicReference<>();
        session.setUncaughtExceptionHandler((thread, e) -> uncaught.set(e));
        int beforeMalformed = written.size();
        BluetoothGattCharacteristic malformed = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        malformed.setValue(new byte[] {0x00, 0x00, (byte) 0xA4});
        reader.getGattCallback().onCharacteristicChanged(gatt, malformed);
        drainWorker();
        session.join(2000);
        assertFalse(session.isAlive());
        assertNull(uncaught.get());
        assertEquals(beforeMalformed, written.size());

        // while the session is open, two more readers within the tap threshold are heard, one at -55 dBm and one
        // nearer (-45 dBm, on the lock service code's second service): neither is opened while the session is open
        BluetoothDevice far = adapter.getRemoteDevice(FAR);
        BluetoothDevice third = adapter.getRemoteDevice(NEARER);
        ScanRecord secondService = ScanRecord.parseFromBytes(advertisement(uuids.getDefaultUuid(), -60));
        scan.onScanResult(1, new ScanResult(far, tapFromMinus60, -55, 1_000_000_000L));
        scan.onScanResult(1, new ScanResult(third, secondService, -45, 1_000_000_000L));
        drainWorker();
        assertTrue(shadowOf(far).getBluetoothGatts().isEmpty());
        assertTrue(shadowOf(third).getBluetoothGatts().isEmpty());

        // the reader disconnects; when a reader is heard next, the tap opens the nearest of the readers in range
        reader.notifyDisconnection(NEAR);
        await(reader::isClosed);
        scan.onScanResult(1, new ScanResult(far, tapFromMinus60, -55, 1_000_000_000L));
        await(() -> shadowOf(third).getBluetoothGatts().size() == 1);
        assertTrue(shadowOf(far).getBluetoothGatts().isEmpty());
        BluetoothGatt thirdGatt = shadowOf(third).getBluetoothGatts().get(0);
        List<byte[]> thirdWritten = new CopyOnWriteArrayList<>();
        BluetoothGattCharacteristic thirdCharacteristic = connect(thirdGatt, NEARER, uuids.getDefaultUuid(), thirdWritten);
        assertArrayEquals(answer, exchange(thirdGatt, thirdCharacteristic, thirdWritten,
                concat(new byte[] {0x00}, SELECT_SEOS)));

        // scanning stops once the reader has disconnected
        controller.stopScanning(app);
        assertNull(shadowOf(app).getNextStoppedService());
        shadowOf(thirdGatt).notifyDisconnection(NEARER);
        Intent[] stopped = new Intent[1];
        await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(BleScanService.class.getName(), stopped[0].getComponent().getClassName());
        service.destroy();
    }

    /**
     * Scanning outlives the scan cache's cleanup (every 2 s) and a scan failure (it restarts); frames of one message
     * are taken in the order they came, also when they wait for the work thread; a frame of an unknown type (header
     * 80) ends its connection as a frame error does, and the next reader heard is opened.
     */
    @Test
    public void scanningOutlivesTimeAScanFailureAndAFrameOfUnknownType() throws InterruptedException {
        ScanCallback failed = startScanning();
        failed.onScanFailed(ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED);
        await(() -> scanner.getActiveScans().size() == 1 && scanner.getActiveScans().get(0).scanCallback() != failed);
        ScanCallback scan = scanner.getActiveScans().get(0).scanCallback();

        // 5 s pass; a reader heard then at -40 dBm opens on a tap from -60 dBm and its SELECT is answered
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        drainWorker();
        ScanRecord tapFromMinus60 = ScanRecord.parseFromBytes(advertisement(uuids.getManufacturerUuid(), -60));
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice(NEAR), tapFromMinus60, -40, 6_000_000_000L));
        await(() -> shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().size() == 1);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(NEAR)).getBluetoothGatts().get(0);
        List<byte[]> written = new CopyOnWriteArrayList<>();
        BluetoothGattCharacteristic characteristic = connect(gatt, NEAR, uuids.getManufacturerUuid(), written);
        byte[] answer = exchange(gatt, characteristic, written, concat(new byte[] {0x00}, SELECT_SEOS));
        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, Arrays.copyOfRange(answer, answer.length - 2, answer.length));

        // FIRST and LAST frame of a SELECT of an application the applet doesn't hold, both notified while the work
        // thread is busy: the applet answers the whole SELECT
        Semaphore busy = new Semaphore(0);
        new Handler(worker()).post(busy::acquireUninterruptibly);
        int before = written.size();
        notify(gatt, characteristic, new byte[] {0x21, 0x00, (byte) 0xA4, 0x04, 0x00, 0x05});
        notify(gatt, characteristic, new byte[] {0x60, 0x00, (byte) 0x84, 0x00, 0x00, 0x08});
        busy.release();
        await(() -> written.size() > before);
        assertArrayEquals(new byte[] {0x00, 0x69, (byte) 0x99}, written.get(before));

        // a frame of unknown type: the session closes the connection; a nearer reader heard next is opened
        notify(gatt, characteristic, new byte[] {(byte) 0x80, 0x00});
        await(shadowOf(gatt)::isClosed);
        scan.onScanResult(1, new ScanResult(adapter.getRemoteDevice(NEARER), tapFromMinus60, -30, 7_000_000_000L));
        await(() -> shadowOf(adapter.getRemoteDevice(NEARER)).getBluetoothGatts().size() == 1);
        assertTrue(worker().getThread().isAlive());
        // scanning stops once that reader has disconnected
        BluetoothGatt nearer = shadowOf(adapter.getRemoteDevice(NEARER)).getBluetoothGatts().get(0);
        connect(nearer, NEARER, uuids.getManufacturerUuid(), written);
        controller.stopScanning(app);
        shadowOf(nearer).notifyDisconnection(NEARER);
        Intent[] stopped = new Intent[1];
        await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
        assertEquals(BleScanService.class.getName(), stopped[0].getComponent().getClassName());
        service.destroy();
    }

    /**
     * The reader connects; its lock service has a characteristic under the service's UUID, which the session
     * subscribes to and writes (each write is recorded). Returns the characteristic once the subscription is in.
     */
    private static BluetoothGattCharacteristic connect(BluetoothGatt gatt, String address, UUID serviceUuid,
            List<byte[]> written) throws InterruptedException {
        ShadowBluetoothGatt reader = shadowOf(gatt);
        BluetoothGattService lockService = lockService(serviceUuid, serviceUuid, written);
        BluetoothGattCharacteristic characteristic = lockService.getCharacteristic(serviceUuid);
        reader.addDiscoverableService(lockService);
        reader.allowCharacteristicNotification(characteristic);
        reader.notifyConnection(address);
        await(() -> Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, reader.getLatestWrittenBytes()));
        // the subscription's write is taken in before the reader notifies
        drainWorker();
        return characteristic;
    }

    /** The reader notifies the frames of one message, one after the other; returns the frame written back. */
    private static byte[] exchange(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
            List<byte[]> written, byte[]... frames) throws InterruptedException {
        int before = written.size();
        for (byte[] frame : frames) {
            notify(gatt, characteristic, frame);
            // a frame is taken in before the reader sends the next
            drainWorker();
        }
        await(() -> written.size() > before);
        return written.get(before);
    }

    /** The threads that answer the messages of a BLE reader session, one per session. */
    private static Set<Thread> readerSessionThreads() {
        Set<Thread> threads = new HashSet<>(Thread.getAllStackTraces().keySet());
        threads.removeIf(thread -> !thread.getName().equals(ReaderMode.BLE.name()));
        return threads;
    }

    /** The reader notifies a frame (the shadows can't notify, so it goes to the session's callback). */
    private static void notify(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] frame) {
        BluetoothGattCharacteristic notified = new BluetoothGattCharacteristic(characteristic.getUuid(),
                characteristic.getProperties(), characteristic.getPermissions());
        notified.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notified);
    }

    /** The scan service's work thread. */
    /** A lock service with a notifying, writable characteristic whose writes are recorded. */
    static BluetoothGattService lockService(UUID serviceUuid, UUID characteristicUuid, List<byte[]> written) {
        BluetoothGattService lockService = new BluetoothGattService(serviceUuid,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE) {
            @Override
            public boolean setValue(byte[] value) {
                written.add(value);
                return super.setValue(value);
            }
        };
        characteristic.addDescriptor(new BluetoothGattDescriptor(NOTIFICATIONS, BluetoothGattDescriptor.PERMISSION_WRITE));
        lockService.addCharacteristic(characteristic);
        return lockService;
    }

    private static Looper worker() {
        return ShadowLooper.getAllLoopers().stream().filter(l -> l.getThread().getName().equals("BleWorker"))
                .findFirst().get();
    }

    /** Runs what waits on the scan service's work thread. */
    private static void drainWorker() {
        shadowOf(worker()).idle();
    }

    /** SELECT of the payment system environment's directory, "2PAY.SYS.DDF01". */
    private static final byte[] SELECT_PPSE = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0E, 0x32, 0x50, 0x41, 0x59, 0x2E, 0x53,
            0x59, 0x53, 0x2E, 0x44, 0x44, 0x46, 0x30, 0x31, 0x00};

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
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
