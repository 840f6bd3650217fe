package com.assaabloy.mobilekeys.api.ble.gatt.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.config.OpeningRecord;
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel;
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory;
import com.assaabloy.mobilekeys.api.ble.connection.DataSink;
import com.assaabloy.mobilekeys.api.ble.gatt.GattServerCallback;
import com.assaabloy.mobilekeys.api.ble.gatt.SessionHandler;
import com.assaabloy.mobilekeys.api.ble.gatt.notify.NotificationSender;
import com.assaabloy.mobilekeys.api.ble.protocol.connection.session.AbstractBleSession;
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;
import com.assaabloy.mobilekeys.api.ble.session.LiveReader;
import com.assaabloy.mobilekeys.api.ble.session.queue.Frame;
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor;
import com.assaabloy.mobilekeys.api.internal.context.Scheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The GATT session with a reader (client side) under Robolectric's Bluetooth shadows: connected, it discovers the
 * reader's services, asks for the MTU, subscribes to the notifications of the characteristic mapped to the reader's
 * service and waits for the reader; an answer goes out one frame per characteristic write, the frames sized to the
 * link's MTU; a disconnect closes it.
 * The GATT server side answers a central's subscribe and unsubscribe on the notification descriptor.
 */
@RunWith(RobolectricTestRunner.class)
public class GattSessionTest {

    private static final UUID SERVICE = UUID.fromString("00009800-0000-1000-8000-00177a000002");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000c001-0000-1000-8000-00177a000002");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final String READER = "00:11:22:33:44:66";

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final Scheduler scheduler = (Scheduler) LooperExecutor.create("gatt-session-test");

    @Test
    public void aReaderSessionSubscribesAfterTheMtuWritesFrameByFrameAndCloses() throws Exception {
        shadowOf(adapter).setEnabled(true);
        List<SessionState> states = new CopyOnWriteArrayList<>();
        GattSessionBase session = (GattSessionBase) ReflectiveFactory.createChannelHandler(app, scheduler,
                Collections.singletonMap(SERVICE, CHARACTERISTIC), listener(states), () -> 0,
                BleChannel.BleDeviceOptions.REQUEST_PRIORITY);
        AbstractBleSession transport = (AbstractBleSession) new BleSessionFactory().openSession(() -> 0, SINK,
                scheduler, () -> null);
        assertTrue(session.connect(new LiveReader(READER, "Reader", null), transport, null));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(READER)).getBluetoothGatts().get(0);
        List<byte[]> written = new CopyOnWriteArrayList<>();
        shadowOf(gatt).addDiscoverableService(BleOpeningTest.lockService(SERVICE, CHARACTERISTIC, written));

        // connected: services, MTU, the notification descriptor written, then the session waits for the reader
        gatt.connect();
        await(() -> session.getState() == SessionState.RECEIVE);
        assertEquals(Arrays.asList(SessionState.CONNECTING, SessionState.REQUESTING_MTU_UPDATE,
                SessionState.MTU_UPDATED, SessionState.SUBSCRIBING, SessionState.RECEIVE), states);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());

        // an MTU change that the session did not ask for subscribes nothing again; the frames take the new MTU
        shadowOf(gatt).getGattCallback().onMtuChanged(gatt, 185, BluetoothGatt.GATT_SUCCESS);
        drain();
        assertEquals(5, states.size());

        // a 400-byte answer goes out in three frames (MTU 185: 181 bytes each), the next one when the last is written
        byte[] answer = new byte[400];
        for (int i = 0; i < answer.length; i++) {
            answer[i] = (byte) (i + 1);
        }
        transport.send(answer);
        await(() -> written.size() == 3 && session.getState() == SessionState.RECEIVE);
        assertEquals(Arrays.asList(0x22, 0x41, 0x60),
                Arrays.asList(written.get(0)[0] & 0xff, written.get(1)[0] & 0xff, written.get(2)[0] & 0xff));
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] frame : written) {
            joined.write(frame, 1, frame.length - 1);
        }
        assertArrayEquals(answer, joined.toByteArray());
        assertEquals(Arrays.asList(SessionState.TRANSMIT, SessionState.TRANSMIT, SessionState.TRANSMIT,
                SessionState.RECEIVE), states.subList(5, 9));

        // disconnecting: the reader's disconnect closes the session and its GATT
        session.disconnectGatt();
        await(() -> session.getState() == SessionState.CLOSED);
        assertEquals(Arrays.asList(SessionState.DISCONNECTING, SessionState.CLOSED), states.subList(9, 11));
        assertTrue(shadowOf(gatt).isClosed());
    }

    /** In handover with no handover callback, the reader's disconnect reaches the session, which lets the reader go. */
    @Test
    public void aDisconnectInHandoverWithoutAHandoverCallbackReachesTheSession() throws Exception {
        shadowOf(adapter).setEnabled(true);
        GattSessionBase session = (GattSessionBase) ReflectiveFactory.createChannelHandler(app, scheduler,
                Collections.singletonMap(SERVICE, CHARACTERISTIC), listener(new CopyOnWriteArrayList<>()), () -> 0,
                BleChannel.BleDeviceOptions.REQUEST_PRIORITY);
        assertTrue(session.connect(new LiveReader(READER, "Reader", null),
                new BleSessionFactory().openSession(() -> 0, SINK, scheduler, () -> null), null));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(READER)).getBluetoothGatts().get(0);
        session.setState(SessionState.HANDOVER);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        await(() -> session.getConnectionState() == null);
    }

    @Test
    public void theGattServerAnswersACentralsSubscribeAndUnsubscribe() throws Exception {
        GattServerCallback callback = new GattServerCallback(scheduler, new NotificationSender(scheduler, app,
                none(SessionHandler.class), none(OpeningRecord.class)), null);
        BluetoothGattServer server = app.getSystemService(BluetoothManager.class).openGattServer(app, callback);
        callback.setGattServer(server);
        assertSame(callback, shadowOf(server).getGattServerCallback());
        BluetoothDevice central = adapter.getRemoteDevice("00:11:22:33:44:77");
        BluetoothGattDescriptor cccd = new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE);

        callback.onDescriptorWriteRequest(central, 1, cccd, false, true, 0,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, cccd.getValue());
        callback.onDescriptorWriteRequest(central, 2, cccd, false, true, 0,
                BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, cccd.getValue());
        drain();

        List<byte[]> responses = shadowOf(server).getResponses();
        assertEquals(2, responses.size());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, responses.get(0));
        assertArrayEquals(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, responses.get(1));
    }

    /** Waits for the session's scheduler thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the scheduler has run what was posted before. */
    private void drain() throws InterruptedException {
        List<Boolean> ran = new CopyOnWriteArrayList<>();
        scheduler.post(() -> ran.add(true));
        await(() -> !ran.isEmpty());
    }

    private static SessionStateListener listener(List<SessionState> states) {
        return new SessionStateListener() {
            @Override public void onState(SessionState state) { states.add(state); }
            @Override public void onEvent(TrackedDevice device, SessionState sessionEvent) { }
            @Override public boolean onStatus(TrackedDevice device, int status) { return true; }
            @Override public void onUpdate(TrackedDevice device, SessionState update) { }
        };
    }

    /** A stand-in for an interface the server session only keeps. */
    @SuppressWarnings("unchecked")
    private static <T> T none(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> null);
    }

    private static final DataSink SINK = new DataSink() {
        @Override public void sendData(byte[] data) { }
        @Override public void handleEvent(Frame frame) { }
        @Override public void receiveData(byte[] data) { }
        @Override public void sendResponse(byte[] response) { }
    };
}
