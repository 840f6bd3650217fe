package com.assaabloy.seos.keyset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The class byte rules of a command APDU that the applet's CommandProcessor and its handlers rest on: command
 * chaining (CLA bit 0x10), secure messaging (CLA bits 0x0C) and which class bytes a handler accepts.
 */
public class ChannelStateTest {

    private static ChannelState command(int cla, int ins, int p1, int p2, byte... payload) {
        byte[] apdu = new byte[5 + payload.length];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        apdu[4] = (byte) payload.length;
        System.arraycopy(payload, 0, apdu, 5, payload.length);
        return new ChannelStateImpl(apdu[0], apdu[1], apdu[2], apdu[3], payload, payload.length, apdu, true);
    }

    @Test
    public void chainedCommandsShareTheirClass() {
        ChannelState first = command(0x10, 0xDB, 0x3F, 0xFF, (byte) 1, (byte) 2);
        ChannelState last = command(0x00, 0xDB, 0x3F, 0xFF, (byte) 3);

        assertTrue(first.isFlag4Set());
        assertFalse(last.isFlag4Set());
        // CommandProcessor compares these to accept the next command of a chain
        assertEquals(first.getStatus(), last.getStatus());
        assertEquals((byte) 0xDB, first.getFirstByte());
        assertEquals((byte) 0x3F, first.getFourthByte());
        assertEquals((byte) 0xFF, first.getThirdByte());
        assertNotEquals(first.getStatus(), command(0x0C, 0xDB, 0x3F, 0xFF).getStatus());
    }

    @Test
    public void secureMessagingNeedsBothClassBits() {
        assertTrue(command(0x0C, 0xA4, 0x04, 0x00).hasFlags2And3());
        assertFalse(command(0x08, 0xA4, 0x04, 0x00).hasFlags2And3());
        assertFalse(command(0x00, 0xA4, 0x04, 0x00).hasFlags2And3());
    }

    @Test
    public void handlersAcceptPlainOrSecuredClassOnly() {
        // checkFlagSet: plain or secure messaging; checkFlagUnset / isFlagCleared: plain only
        assertTrue(command(0x00, 0x87, 0x00, 0x01).checkFlagSet());
        assertTrue(command(0x0C, 0x87, 0x00, 0x01).checkFlagSet());
        assertFalse(command(0x10, 0x87, 0x00, 0x01).checkFlagSet());
        assertFalse(command(0x01, 0x87, 0x00, 0x01).checkFlagSet());

        assertTrue(command(0x00, 0xE6, 0x00, 0x00).checkFlagUnset());
        assertTrue(command(0x00, 0xE6, 0x00, 0x00).isFlagCleared());
        assertFalse(command(0x0C, 0xE6, 0x00, 0x00).checkFlagUnset());
        assertFalse(command(0x0C, 0xE6, 0x00, 0x00).isFlagCleared());
    }

    @Test
    public void withFlagsRewritesTheClassAndKeepsTheHeader() {
        ChannelState chained = command(0x1C, 0xDB, 0x3F, 0xFF, (byte) 9);
        ChannelState plain = chained.withFlags(false, false);

        assertFalse(plain.isFlag4Set());
        assertFalse(plain.hasFlags2And3());
        assertEquals(chained.getFirstByte(), plain.getFirstByte());
        assertEquals(chained.getFourthByte(), plain.getFourthByte());
        assertEquals(chained.getThirdByte(), plain.getThirdByte());
        assertArrayEquals(chained.getData(), plain.getData());
        assertArrayEquals(new byte[]{(byte) 0x1C, (byte) 0xDB, 0x3F, (byte) 0xFF}, chained.getHeaderBytes());

        ChannelState secured = plain.withFlags(true, true);
        assertTrue(secured.hasFlags2And3());
        assertTrue(secured.isFlag4Set());
        assertEquals(0, secured.getOffset());
    }
}
