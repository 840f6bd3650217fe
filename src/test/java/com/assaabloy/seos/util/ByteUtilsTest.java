package com.assaabloy.seos.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteUtilsTest {

    private static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void bigEndianIntegersAreReadFromAnyRange() {
        assertEquals(0xDF60, ByteUtils.readInt(bytes(0xDF, 0x60)));
        assertEquals(0x01020304, ByteUtils.readInt(bytes(0x01, 0x02, 0x03, 0x04)));
        // leading zero bytes beyond four are skipped
        assertEquals(0x7F49, ByteUtils.readInt(bytes(0x00, 0x00, 0x00, 0x7F, 0x49)));
        assertEquals(0, ByteUtils.readInt(bytes(0x00, 0x00, 0x00, 0x00, 0x00, 0x00)));
        assertEquals(0x0203, ByteUtils.readIntAt(bytes(0x01, 0x02, 0x03, 0x04), 1, 3));
    }

    @Test
    public void counterBlocksIncrementWithCarry() {
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 0, 1), ByteUtils.incrementCounter(new byte[8]));
        assertArrayEquals(bytes(0, 0, 0, 0, 0, 0, 1, 0),
                ByteUtils.incrementCounter(bytes(0, 0, 0, 0, 0, 0, 0, 0xFF)));
    }

    @Test
    public void comparisonNeedsSameLengthAndContent() {
        assertTrue(ByteUtils.bytesEqual(bytes(1, 2, 3), bytes(1, 2, 3)));
        assertFalse(ByteUtils.bytesEqual(bytes(1, 2, 3), bytes(1, 2, 4)));
        assertFalse(ByteUtils.bytesEqual(bytes(1, 2), bytes(1, 2, 1)));
        assertArrayEquals(bytes(1, 2, 3, 4), ByteUtils.concat(bytes(1), bytes(), bytes(2, 3), bytes(4)));
        assertArrayEquals(bytes(0x12, 0x34), ByteUtils.shortToBytes((short) 0x1234));
    }
}
