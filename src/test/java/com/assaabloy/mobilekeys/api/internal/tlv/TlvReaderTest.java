package com.assaabloy.mobilekeys.api.internal.tlv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvReaderTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void readsNestedBlocksInOrder() throws Exception {
        // 0x61 { 0x4F { A0 00 00 04 40 } 0x50 { 'S' } }, then 0x62 { 01 }
        TlvReader reader = new TlvReader(bytes(0x61, 0x0A, 0x4F, 0x05, 0xA0, 0x00, 0x00, 0x04, 0x40, 0x50, 0x01, 'S',
                0x62, 0x01, 0x01));

        TlvBlock outer = reader.readBlock();
        assertEquals(0x61, outer.getTag());
        TlvReader inner = new TlvReader(outer.getData());
        TlvBlock aid = inner.readBlock();
        assertEquals(0x4F, aid.getTag());
        assertArrayEquals(bytes(0xA0, 0x00, 0x00, 0x04, 0x40), aid.getData());
        TlvBlock label = inner.readBlock();
        assertEquals(0x50, label.getTag());
        assertArrayEquals(bytes('S'), label.getData());
        assertNull(inner.readBlock());

        TlvBlock next = reader.readBlock();
        assertEquals(0x62, next.getTag());
        assertArrayEquals(bytes(0x01), next.getData());
        assertNull(reader.readBlock());
    }

    @Test
    public void readsLongFormLengths() throws Exception {
        byte[] input = new byte[3 + 200];
        input[0] = 0x53;
        input[1] = (byte) 0x81;
        input[2] = (byte) 200;
        input[3 + 199] = 0x7F;

        TlvBlock block = new TlvReader(input).readBlock();

        assertEquals(200, block.getData().length);
        assertEquals(0x7F, block.getData()[199]);
    }

    @Test
    public void refusesMalformedInput() {
        // long-form length beyond the input, zero tag, length field cut off, indefinite length
        byte[][] inputs = {bytes(0x61, 0x81, 0x05, 0x01), bytes(0x00, 0x01, 0x01), bytes(0x61, 0x82, 0x01),
                bytes(0x61, 0x80, 0x01, 0x00, 0x00)};
        for (int i = 0; i < inputs.length; i++) {
            byte[] input = inputs[i];
            assertThrows("input " + i, Exception.class, () -> new TlvReader(input).readBlock());
        }
    }
}
