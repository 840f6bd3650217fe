package com.assaabloy.seos.apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.util.Either;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApduParserTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static ChannelState parse(byte[] apdu) {
        Either<String, ChannelState> result = new ApduParser().decode(apdu);
        assertTrue(result.hasRight());
        return result.getRight();
    }

    private static String error(int... apdu) {
        Either<String, ChannelState> result = new ApduParser().decode(bytes(apdu));
        assertFalse(result.hasRight());
        return result.getLeft();
    }

    @Test
    public void shortCommandsGiveHeaderDataAndExpectedLength() {
        // SELECT of the Seos AID with Le 00 (256)
        byte[] aid = bytes(0xA0, 0x00, 0x00, 0x04, 0x40, 0x00, 0x01, 0x01, 0x00, 0x01);
        byte[] select = bytes(0x00, 0xA4, 0x04, 0x00, 0x0A, 0xA0, 0x00, 0x00, 0x04, 0x40, 0x00, 0x01, 0x01, 0x00, 0x01, 0x00);
        ChannelState state = parse(select);
        assertEquals((byte) 0x00, state.getFlagsByte());
        assertEquals((byte) 0xA4, state.getFirstByte());
        assertEquals((byte) 0x04, state.getFourthByte());
        assertEquals((byte) 0x00, state.getThirdByte());
        assertArrayEquals(aid, state.getPayload());
        assertEquals(256, state.getOffset());
        assertFalse(state.isEnabled());
        assertArrayEquals(select, state.getData());

        // header only: no data, no expected length
        ChannelState headerOnly = parse(bytes(0x80, 0xCA, 0x01, 0x02));
        assertEquals(0, headerOnly.getPayload().length);
        assertEquals(0, headerOnly.getOffset());

        // Le only
        assertEquals(0x10, parse(bytes(0x00, 0xB0, 0x00, 0x00, 0x10)).getOffset());

        // data without Le
        ChannelState noLe = parse(bytes(0x00, 0xDA, 0x00, 0x00, 0x02, 0x11, 0x22));
        assertArrayEquals(bytes(0x11, 0x22), noLe.getPayload());
        assertEquals(0, noLe.getOffset());
    }

    @Test
    public void extendedLengthsAreReadFromTwoBytes() {
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        byte[] apdu = new byte[4 + 3 + data.length + 2];
        apdu[1] = (byte) 0xDA;
        apdu[5] = 0x01;
        apdu[6] = 0x2C;
        System.arraycopy(data, 0, apdu, 7, data.length);
        apdu[apdu.length - 2] = 0x02;
        apdu[apdu.length - 1] = 0x00;
        ChannelState state = parse(apdu);
        assertArrayEquals(data, state.getPayload());
        assertEquals(0x200, state.getOffset());
        assertTrue(state.isEnabled());

        // extended Le only; 0000 stands for 65536
        assertEquals(65536, parse(bytes(0x00, 0xB0, 0x00, 0x00, 0x00, 0x00, 0x00)).getOffset());
        assertEquals(0x0102, parse(bytes(0x00, 0xB0, 0x00, 0x00, 0x00, 0x01, 0x02)).getOffset());
    }

    @Test
    public void bodiesThatDoNotMatchTheirLengthsAreRefused() {
        // Lc 5 with two data bytes, short and extended
        assertEquals("Data shorter than Lc", error(0x00, 0xDA, 0x00, 0x00, 0x05, 0x11, 0x22));
        assertEquals("Data shorter than Lc", error(0x00, 0xDA, 0x00, 0x00, 0x00, 0x00, 0x05, 0x11, 0x22));
        // extended length marker with only one length byte
        assertEquals("Extended length is cut short", error(0x00, 0xB0, 0x00, 0x00, 0x00, 0x01));
        assertEquals("Extended length is zero", error(0x00, 0xDA, 0x00, 0x00, 0x00, 0x00, 0x00, 0x11));
        // two bytes after short data
        assertEquals("Invalid Le after the data", error(0x00, 0xDA, 0x00, 0x00, 0x01, 0x11, 0x22, 0x33));
    }
}
