package com.assaabloy.mobilekeys.api.ble.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvParserTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    private static void assertHeader(TlvHeader header, int tag, int offset, int length, int remaining) {
        assertEquals("tag", tag, header.tag);
        assertEquals("offset", offset, header.offset);
        assertEquals("length", length, header.length);
        assertEquals("remaining", remaining, header.remaining);
    }

    @Test
    public void walksRecordsOfEachHeaderForm() {
        // short form (tag 2, length 3), extended short form (tag 3, length byte 2), long form (tag 0x45, length 1)
        byte[] data = bytes(0x23, 0xA1, 0xA2, 0xA3, 0x3F, 0x02, 0xB1, 0xB2, 0xC5, 0x01, 0xC1);

        TlvHeader first = TlvParser.parseTlv(data, 0, data.length);
        assertHeader(first, 2, 1, 3, 10);
        int offset = first.offset + first.length;
        int remaining = first.remaining - first.length;

        TlvHeader second = TlvParser.parseTlv(data, offset, remaining);
        assertHeader(second, 3, 6, 2, 5);
        offset = second.offset + second.length;
        remaining = second.remaining - second.length;

        TlvHeader third = TlvParser.parseTlv(data, offset, remaining);
        assertHeader(third, 0x45, 10, 1, 1);
        assertNull(TlvParser.parseTlv(data, third.offset + third.length, third.remaining - third.length));
    }

    @Test
    public void clampsTheOpeningSettingsRecordToTheDataLeft() {
        // tag 1 declares more bytes than there are: its length is cut to what is left, in every header form
        assertHeader(TlvParser.parseTlv(bytes(0x15, 0xAA, 0xBB), 0, 3), 1, 1, 2, 2);
        assertHeader(TlvParser.parseTlv(bytes(0x1F, 0x09, 0xAA), 0, 3), 1, 2, 1, 1);
        assertHeader(TlvParser.parseTlv(bytes(0x81, 0x09, 0xAA), 0, 3), 1, 2, 1, 1);
    }

    @Test
    public void refusesTruncatedHeaders() {
        assertNull(TlvParser.parseTlv(bytes(0x23), 0, 0));
        // the length byte of an extended short form or of a long form is missing
        assertNull(TlvParser.parseTlv(bytes(0x2F), 0, 1));
        assertNull(TlvParser.parseTlv(bytes(0x85), 0, 1));
        assertNull(TlvParser.parseTlv(bytes(0xA1, 0xA2, 0x85), 2, 1));
    }
}
