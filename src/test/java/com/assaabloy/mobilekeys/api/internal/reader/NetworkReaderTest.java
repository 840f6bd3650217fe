package com.assaabloy.mobilekeys.api.internal.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionCallback;
import com.assaabloy.mobilekeys.api.network.NetworkConnectionListener;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/** A reader on a loopback TCP socket talks to the software Seos applet through the SDK's network reader. */
@RunWith(RobolectricTestRunner.class)
public class NetworkReaderTest {

    private static final byte[] SELECT_SEOS = hex("00A404000AA000000440000101000100");
    private static final byte[] UNSUPPORTED = hex("00FF000000");

    @Test
    public void aReaderOnASocketExchangesApdusWithTheApplet() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobileKeysApiFacade.getInstance(app);
        NetworkReaderController controller =
                MobileKeysApi.getInstance().getReaderConnectionController().getNetworkReaderController(app);
        List<String> heard = new ArrayList<>();
        NetworkConnectionCallback callback = new NetworkConnectionCallback(new NetworkConnectionListener() {
            @Override
            public void onNetworkSessionOpened(String sessionId) {
                heard.add("opened " + sessionId);
            }

            @Override
            public void onNetworkSessionInfo(String sessionId, ReaderConnectionInfoType type) {
                heard.add("info " + type);
            }

            @Override
            public void onNetworkSessionClosed(String sessionId) {
                heard.add("closed " + sessionId);
            }
        });
        callback.registerReceiver();
        ExecutorService peer = Executors.newSingleThreadExecutor();
        try (ServerSocket reader = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Uri uri = Uri.parse("tcp://127.0.0.1:" + reader.getLocalPort());
            String label = "127.0.0.1:" + reader.getLocalPort();

            // SELECT of the Seos AID, then a frame shorter than a command header:
            // the session ends through its error path
            Future<List<Object>> malformed = peer.submit(() -> {
                try (Socket socket = reader.accept()) {
                    byte[] selected = exchange(socket, SELECT_SEOS);
                    socket.getOutputStream().write(hex("00A4"));
                    return Arrays.<Object>asList(selected, socket.getInputStream().read());
                }
            });
            assertFalse(controller.openNetworkReaderSynchronous(uri));
            List<Object> heardBack = malformed.get(10, TimeUnit.SECONDS);
            assertArrayEquals(hex("6F0C840AA00000044000010100019000"), (byte[]) heardBack.get(0));
            assertEquals(-1, heardBack.get(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("opened " + label, "closed " + label), heard);

            // a new session on the same controller: the reader sends a SELECT of the Seos AID and an unsupported
            // instruction, then hangs up
            heard.clear();
            Future<List<byte[]>> answers = peer.submit(() -> {
                try (Socket socket = reader.accept()) {
                    return Arrays.asList(exchange(socket, SELECT_SEOS), exchange(socket, UNSUPPORTED));
                }
            });
            assertTrue(controller.openNetworkReaderSynchronous(uri));
            byte[] selected = answers.get(10, TimeUnit.SECONDS).get(0);
            assertArrayEquals(hex("9000"), Arrays.copyOfRange(selected, selected.length - 2, selected.length));
            assertArrayEquals(hex("6D00"), answers.get().get(1));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("opened " + label, "closed " + label), heard);

            // a reader that resets the connection after an exchange ends the session with the socket's error
            heard.clear();
            Future<?> reset = peer.submit((Callable<Void>) () -> {
                Socket socket = reader.accept();
                exchange(socket, SELECT_SEOS);
                socket.setSoLinger(true, 0);
                socket.close();
                return null;
            });
            assertFalse(controller.openNetworkReaderSynchronous(uri));
            reset.get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("opened " + label, "closed " + label), heard);
        } finally {
            callback.unregisterReceiver();
            peer.shutdownNow();
        }
    }

    private static byte[] exchange(Socket socket, byte[] command) throws Exception {
        socket.getOutputStream().write(command);
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[1024];
        int count = in.read(buffer);
        return Arrays.copyOf(buffer, count);
    }

    private static byte[] hex(String text) {
        byte[] out = new byte[text.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}
