package com.assaabloy.seos.keyset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.apdu.ApduParser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The class byte rules of a command APDU that the applet's CommandProcessor and its handlers rest on: command
 * chaining (CLA bit 0x10), secure messaging (CLA bits 0x0C) and which class bytes a handler accepts. The commands are
 * parsed as the applet parses them (ApduParser).
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelStateTest {

    private static ChannelState command(int cla, int ins, int p1, int p2, byte... payload) {
        byte[] apdu = new byte[5 + payload.length + 1];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        apdu[4] = (byte) payload.length;
        System.arraycopy(payload, 0, apdu, 5, payload.length);
        apdu[apdu.length - 1] = 0x10;
        return new ApduParser().decode(payload.length == 0 ? Arrays.copyOf(apdu, 5) : apdu).getRight();
    }

    @Test
    public void chainedCommandsShareTheirClass() {
        ChannelState first = command(0x10, 0xDB, 0x3F, 0xFF, (byte) 1, (byte) 2);
        ChannelState last = command(0x00, 0xDB, 0x3F, 0xFF, (byte) 3);

        assertTrue(first.isFlag4Set());
        assertFalse(last.isFlag4Set());
        // CommandProcessor compares these to accept the next command of a chain
        assertEquals(first.getStatus(), last.getStatus());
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
    public void withFlagsRewritesTheClassBitsAndSecureMessagingDropsLe() {
        ChannelState chained = command(0x1C, 0xDB, 0x3F, 0xFF, (byte) 9);
        ChannelState plain = chained.withFlags(false, false);

        assertFalse(plain.isFlag4Set());
        assertFalse(plain.hasFlags2And3());
        assertEquals(0x10, plain.getOffset());

        ChannelState secured = plain.withFlags(true, true);
        assertTrue(secured.hasFlags2And3());
        assertTrue(secured.isFlag4Set());
        assertEquals(0, secured.getOffset());
    }
}
