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
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.ParcelUuid;

import com.assaabloy.mobilekeys.api.EventReceiver;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.assaabloy.mobilekeys.api.ble.BleScanService;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.advertising.config.BleAdvertisingConfig;
import com.assaabloy.mobilekeys.api.ble.advertising.config.PacketDecoder;
import com.assaabloy.mobilekeys.api.ble.session.ReaderEvents;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.internal.event.EventBus;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGattServer;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The phone as a BLE peripheral, from the facade's scan configuration in PERIPHERAL mode (on Robolectric's Bluetooth
 * shadows): the phone advertises the lock service with its opening data and serves it from a GATT server; a reader
 * that connects and subscribes writes framed APDUs, which the software applet answers in notifications; its
 * end-of-transmission message ends the opening as a success, a disconnect without it as a timeout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BlePeripheralTest.Radio.class)
public class BlePeripheralTest {

    private static final String READER = "00:11:22:33:44:03";
    private static final UUID NOTIFICATIONS = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final byte[] SELECT_SEOS = hex("00A404000AA000000440000101000100");
    private static final byte[] UNSUPPORTED = hex("00FF000000");
    private static final byte[] SELECT_PPSE = hex("00A404000E325041592E5359532E444446303100");

    @Test
    public void aReaderConnectedToTheAdvertisingPhoneExchangesApdusWithTheApplet() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        Radio.reset();
        MobileKeysApiFacade.getInstance(app);
        ReaderConnectionController controller = MobileKeysApi.getInstance().getReaderConnectionController();
        ScanConfiguration configuration = controller.getScanConfiguration();
        UuidPair lock = configuration.lockServiceCodeUuids().get(1);
        ServiceController<BleScanService> service = null;
        List<Object> heard = new CopyOnWriteArrayList<>();
        EventReceiver listener = event -> heard.add(event instanceof ReaderEvents.Failed
                ? ((ReaderEvents.Failed) event).getStatus() : event.getClass());
        EventBus.register(listener, ReaderEvents.Closed.class);
        EventBus.register(listener, ReaderEvents.Failed.class);
        configuration.setBluetoothModeIfSupported(BluetoothMode.PERIPHERAL);
        try {
            controller.startScanning(app);
            service = Robolectric.buildService(BleScanService.class, shadowOf(app).getNextStartedService())
                    .create().startCommand(0, 1);

            // the phone advertises the lock service, with opening data (under the lock service code) that read as a
            // reader's advertisement would: active, for an enhanced tap
            await(() -> shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData() != null);
            AdvertiseData advertised = shadowOf(adapter.getBluetoothLeAdvertiser()).getLastAdvertisingData();
            assertEquals(Collections.singletonList(new ParcelUuid(lock.getManufacturerUuid())),
                    advertised.getServiceUuids());
            BleAdvertisingConfig opening = PacketDecoder.decode(
                    ByteBuffer.wrap(advertised.getManufacturerSpecificData().get(1)),
                    new BleAdvertisingConfig.Builder().build());
            assertTrue(opening.isActive());
            assertTrue(opening.supports(OpeningType.PROXIMITY_ENHANCED));

            // its GATT server holds the lock service: the characteristic takes the reader's writes and notifies it
            BluetoothGattServer server = Radio.server;
            BluetoothGattCharacteristic characteristic = server.getService(lock.getManufacturerUuid())
                    .getCharacteristic(lock.getManufacturerUuid());
            BluetoothDevice reader = adapter.getRemoteDevice(READER);

            // the phone's scan hears the reader advertise the lock service: the reader is still served when it
            // connects to the GATT server (the scan takes no session for it)
            ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
            await(() -> scanner.getActiveScans().size() == 1);
            scanner.getActiveScans().get(0).scanCallback().onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES,
                    new ScanResult(reader, ScanRecord.parseFromBytes(advertisement(lock.getManufacturerUuid())), -50,
                            1_000_000_000L));

            // the reader connects (MTU 100), subscribes and writes a SELECT of the payment directory (a 21-byte
            // frame), of the Seos applet, then an unsupported instruction, each in one frame (type SINGLE); each
            // answer comes back in one notification
            connectAndSubscribe(server, reader, characteristic);
            assertArrayEquals(hex("006999"), exchange(server, reader, characteristic, SELECT_PPSE, 1));
            assertArrayEquals(concat(new byte[] {0x00}, hex("6F0C840AA00000044000010100019000")),
                    exchange(server, reader, characteristic, SELECT_SEOS, 2));
            assertArrayEquals(new byte[] {0x00, 0x6D, 0x00}, exchange(server, reader, characteristic, UNSUPPORTED, 3));

            // its end-of-transmission message (status 00) ends the opening as a success; disconnecting then ends
            // the session, not as a timeout: what the reader still writes is not answered, and when it connects
            // again it is served by a new session
            shadowOf(server).notifyOnCharacteristicWriteRequest(reader, 2, characteristic, false, false, 0,
                    new byte[] {0x00, 0x00});
            await(() -> heard(heard, 1));
            shadowOf(server).notifyDisconnection(reader);
            shadowOf(server).notifyOnCharacteristicWriteRequest(reader, 3, characteristic, false, false, 0,
                    concat(new byte[] {0x00}, SELECT_SEOS));
            connectAndSubscribe(server, reader, characteristic);
            byte[] answer = exchange(server, reader, characteristic, SELECT_SEOS, 4);
            assertArrayEquals(hex("9000"), Arrays.copyOfRange(answer, answer.length - 2, answer.length));

            // the disconnect without end of transmission ends the opening for the SDK as a timeout: scanning, asked
            // to stop while the reader is connected, stops once it has disconnected; the scan service ends and the
            // peripheral with it, its GATT server closed
            controller.stopScanning(app);
            assertNull(shadowOf(app).getNextStoppedService());
            shadowOf(server).notifyDisconnection(reader);
            Intent[] stopped = new Intent[1];
            await(() -> stopped[0] != null || (stopped[0] = shadowOf(app).getNextStoppedService()) != null);
            assertEquals(BleScanService.class.getName(), stopped[0].getComponent().getClassName());
            service.destroy();
            service = null;
            await(() -> shadowOf(server).isClosed());
            await(() -> heard(heard, 2));
            Thread.sleep(100);
            assertFalse(heard(heard, 3));
            assertEquals(Arrays.asList(ReaderEvents.Closed.class, OpeningStatus.TIMED_OUT), heard);
        } finally {
            EventBus.unregister(listener, ReaderEvents.Closed.class);
            EventBus.unregister(listener, ReaderEvents.Failed.class);
            if (service != null) {
                if (Radio.server != null) {
                    shadowOf(Radio.server).notifyDisconnection(adapter.getRemoteDevice(READER));
                }
                controller.stopScanning(app);
                service.destroy();
            }
            waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().equals("BleWorker")));
            configuration.setBluetoothModeIfSupported(BluetoothMode.CENTRAL);
        }
    }

    /**
     * The advertisement of two lock services is more than the 31 bytes a legacy advertisement holds: its start fails,
     * and the next start (Bluetooth is on) asks the advertiser again.
     */
    @Test
    public void advertisingThatFailedToStartIsAskedForAgainAtTheNextStart() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setIsMultipleAdvertisementSupported(true);
        MobileKeysApiFacade.getInstance(app);
        ReaderConnectionController controller = MobileKeysApi.getInstance().getReaderConnectionController();
        ScanConfiguration configuration = controller.getScanConfiguration();
        configuration.setLockServiceCodes(1, 2);
        configuration.setBluetoothModeIfSupported(BluetoothMode.PERIPHERAL);
        controller.startScanning(app);
        ServiceController<BleScanService> service = Robolectric.buildService(BleScanService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(adapter.getBluetoothLeAdvertiser());
        await(() -> advertiser.getLastAdvertisingData() != null);
        AdvertiseData tooLarge = advertiser.getLastAdvertisingData();
        // the advertiser reports the failure on the main looper, once the start is done
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        try {
            await(() -> advertiser.getLastAdvertisingData() != tooLarge);
        } finally {
            controller.stopScanning(app);
            service.destroy();
            waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(thread -> thread.getName().equals("BleWorker")));
            configuration.setLockServiceCodes(1);
            configuration.setBluetoothModeIfSupported(BluetoothMode.CENTRAL);
        }
    }

    private static void connectAndSubscribe(BluetoothGattServer server, BluetoothDevice reader,
                                            BluetoothGattCharacteristic characteristic) {
        shadowOf(server).notifyConnection(reader);
        BluetoothGattServerCallback callback = shadowOf(server).getGattServerCallback();
        callback.onMtuChanged(reader, 100);
        callback.onDescriptorWriteRequest(reader, 1, characteristic.getDescriptor(NOTIFICATIONS), false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    /** Writes the APDU in one frame and waits for the notification of the answer, the nth one sent. */
    private static byte[] exchange(BluetoothGattServer server, BluetoothDevice reader,
                                   BluetoothGattCharacteristic characteristic, byte[] apdu, int nth)
            throws InterruptedException {
        shadowOf(server).notifyOnCharacteristicWriteRequest(reader, 2, characteristic, false, false, 0,
                concat(new byte[] {0x00}, apdu));
        await(() -> Radio.notified.size() >= nth);
        Thread.sleep(100);
        assertEquals(nth, Radio.notified.size());
        return Radio.notified.get(nth - 1);
    }

    /**
     * The radio's part the GATT server shadow lacks: the stack adds a service and says so, and it sends a
     * notification to the reader (kept here) and says it was sent.
     */
    @Implements(BluetoothGattServer.class)
    public static class Radio extends ShadowBluetoothGattServer {

        static volatile BluetoothGattServer server;
        static final List<byte[]> notified = new CopyOnWriteArrayList<>();

        @RealObject
        private BluetoothGattServer realServer;

        static void reset() {
            server = null;
            notified.clear();
        }

        @Implementation
        @Override
        protected boolean addService(BluetoothGattService service) {
            boolean added = super.addService(service);
            server = realServer;
            getGattServerCallback().onServiceAdded(BluetoothGatt.GATT_SUCCESS, service);
            return added;
        }

        @Implementation
        protected int notifyCharacteristicChanged(BluetoothDevice device, BluetoothGattCharacteristic characteristic,
                                                  boolean confirm, byte[] value) {
            notified.add(value.clone());
            getGattServerCallback().onNotificationSent(device, BluetoothGatt.GATT_SUCCESS);
            return BluetoothStatusCodes.SUCCESS;
        }
    }

    /** The listener has heard the nth end of an opening (the SDK's events are delivered on the main looper). */
    private static boolean heard(List<Object> heard, int nth) {
        shadowOf(Looper.getMainLooper()).idle();
        return heard.size() >= nth;
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** A reader's advertisement: flags and its lock service. */
    private static byte[] advertisement(UUID service) {
        ByteBuffer data = ByteBuffer.allocate(21).order(ByteOrder.LITTLE_ENDIAN);
        data.put(new byte[] {2, 1, 6, 17, 7});
        data.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        return data.array();
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** Waits for the scan service's work thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(waitUntil(condition));
    }

    private static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }
}
