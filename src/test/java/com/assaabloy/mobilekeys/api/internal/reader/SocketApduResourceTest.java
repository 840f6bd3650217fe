package com.assaabloy.mobilekeys.api.internal.reader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SocketApduResourceTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void exchangesApdusWithAReaderOnALoopbackSocket() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketApduResource resource = new SocketApduResource(new NetworkParameters(2000, 2000),
                    Uri.parse("tcp://127.0.0.1:" + server.getLocalPort()));
            resource.open();
            try (Socket reader = server.accept()) {
                OutputStream toPhone = reader.getOutputStream();
                InputStream fromPhone = reader.getInputStream();

                // the reader's SELECT of the Seos AID comes in as one command APDU
                toPhone.write(bytes(0x00, 0xA4, 0x04, 0x00, 0x03, 0xA0, 0x00, 0x04, 0x00));
                toPhone.flush();
                ApduCommand command = resource.read();
                assertEquals(0xA4, command.ins());
                assertEquals(0x04, command.p1());
                assertArrayEquals(bytes(0xA0, 0x00, 0x04), command.data());
                assertEquals(256, command.le());

                // the answer goes out as data followed by the status word
                resource.write(new ApduResult(StatusWord.INS_NOT_SUPPORTED, bytes(0x11, 0x22)));
                byte[] received = new byte[16];
                int count = fromPhone.read(received);
                assertArrayEquals(bytes(0x11, 0x22, 0x6D, 0x00), Arrays.copyOf(received, count));

                // the reader hanging up ends the stream
                reader.shutdownOutput();
                assertNull(resource.read());
            }
            resource.close();
        }

        // a reader URI with a path connects to its host and port
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SocketApduResource resource = new SocketApduResource(new NetworkParameters(2000, 2000),
                    Uri.parse("tcp://127.0.0.1:" + server.getLocalPort() + "/"));
            resource.open();
            server.accept().close();
            resource.close();
        }
    }
}
