package com.assaabloy.mobilekeys.api.ble.gatt.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.connection.BleChannel;
import com.assaabloy.mobilekeys.api.ble.connection.BleSession;
import com.assaabloy.mobilekeys.api.ble.connection.BleSessionFactory;
import com.assaabloy.mobilekeys.api.ble.connection.DataSink;
import com.assaabloy.mobilekeys.api.ble.reflect.RssiComparator;
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;
import com.assaabloy.mobilekeys.api.ble.session.LiveReader;
import com.assaabloy.mobilekeys.api.ble.protocol.connection.session.AbstractBleSession;
import com.assaabloy.mobilekeys.api.ble.session.queue.Frame;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.internal.context.LooperExecutor;
import com.assaabloy.mobilekeys.api.internal.ReaderMode;
import com.assaabloy.mobilekeys.api.internal.context.Scheduler;
import com.assaabloy.mobilekeys.api.internal.reader2.ApduTransceiver;
import com.assaabloy.mobilekeys.common.channel.BlockingQueueChannel;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Opening the nearest reader: its GATT session connects to the reader's device through the platform (here
 * Robolectric's Bluetooth shadows) with the session's callback and, once the reader's services are found, waits for
 * the first message of the reader session; a command APDU framed by the reader is answered by the software applet
 * through the session's channel and the framed answer is written back.
 */
@RunWith(RobolectricTestRunner.class)
public class BleOpeningTest {

    @Test
    public void openingTheNearestReaderConnectsItsGattSession() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        MobileKeysApiFacade.getInstance(app);
        UuidPair uuids = MobileKeysApi.getInstance().getReaderConnectionController().getScanConfiguration()
                .lockServiceCodeUuids().get(1);

        LiveReader far = new LiveReader("00:11:22:33:44:01", "Far", null);
        LiveReader near = new LiveReader("00:11:22:33:44:02", "Near", null);
        far.getScanRssiHolder().addReading(-85, 1L, RssiSensitivity.NORMAL);
        near.getScanRssiHolder().addReading(-50, 1L, RssiSensitivity.NORMAL);
        List<TrackedDevice> readers = new ArrayList<>(Arrays.asList(far, near));
        readers.sort(new RssiComparator<TrackedDevice>());
        LiveReader nearest = (LiveReader) readers.get(0);

        Scheduler scheduler = (Scheduler) LooperExecutor.create("opening");
        GattSessionBase session = (GattSessionBase) ReflectiveFactory.createChannelHandler(app, scheduler,
                Collections.singletonMap(uuids.getManufacturerUuid(), uuids.getDefaultUuid()), LISTENER, () -> 0,
                BleChannel.BleDeviceOptions.REQUEST_PRIORITY);
        BleSession transport = new BleSessionFactory().openSession(() -> 0, SINK, scheduler,
                new ApduTransceiver(MobileKeysApi.getInstance().getMobileKeys(), ReaderMode.BLE));
        assertTrue(session.connect(nearest, transport, null));

        assertEquals(SessionState.CONNECTING, session.getState());
        List<BluetoothGatt> gatts = shadowOf(adapter.getRemoteDevice(near.address())).getBluetoothGatts();
        assertEquals(1, gatts.size());
        assertTrue(shadowOf(gatts.get(0)).getGattCallback() instanceof SessionGattCallback);
        assertTrue(shadowOf(adapter.getRemoteDevice(far.address())).getBluetoothGatts().isEmpty());

        // the reader's services found, the session waits for the reader session's first message to send
        shadowOf(gatts.get(0)).getGattCallback().onServicesDiscovered(gatts.get(0), BluetoothGatt.GATT_SUCCESS);
        await(() -> session.getState() == SessionState.RECEIVE);

        // the reader session's channel: its messages go to the applet, the applet's answers go out framed
        List<byte[]> answers = new CopyOnWriteArrayList<>();
        transport.setCallback(new BlockingQueueChannel(answer -> {
            answers.add(answer);
            ((AbstractBleSession) transport).send(answer);
            return Unit.INSTANCE;
        }, () -> Unit.INSTANCE));
        await(() -> EVENTS.contains(Frame.RESET));

        // the reader notifies a SELECT of the Seos applet in one frame (type SINGLE, no frames follow)
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuids.getDefaultUuid(),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        characteristic.setValue(concat(new byte[] {0x00}, SELECT_SEOS));
        shadowOf(gatts.get(0)).getGattCallback().onCharacteristicChanged(gatts.get(0), characteristic);
        await(() -> !answers.isEmpty());
        byte[] answer = answers.get(0);
        assertArrayEquals(new byte[] {(byte) 0x90, 0x00}, Arrays.copyOfRange(answer, answer.length - 2, answer.length));

        // its first frame goes to the GATT characteristic
        await(() -> session.getState() == SessionState.TRANSMIT);
    }

    private static final byte[] SELECT_SEOS = {0x00, (byte) 0xA4, 0x04, 0x00, 0x0A, (byte) 0xA0, 0x00, 0x00, 0x04,
            0x40, 0x00, 0x01, 0x01, 0x00, 0x01, 0x00};

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    /** Waits for the session's scheduler thread. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static final SessionStateListener LISTENER = new SessionStateListener() {
        @Override public void onState(SessionState state) { }
        @Override public void onEvent(TrackedDevice device, SessionState sessionEvent) { }
        @Override public boolean onStatus(TrackedDevice device, int status) { return true; }
        @Override public void onUpdate(TrackedDevice device, SessionState update) { }
    };

    private static final List<Frame> EVENTS = new CopyOnWriteArrayList<>();

    private static final DataSink SINK = new DataSink() {
        @Override public void sendData(byte[] data) { }
        @Override public void handleEvent(Frame frame) { EVENTS.add(frame); }
        @Override public void receiveData(byte[] data) { }
        @Override public void sendResponse(byte[] response) { }
    };
}
