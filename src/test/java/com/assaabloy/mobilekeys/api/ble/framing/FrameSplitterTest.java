package com.assaabloy.mobilekeys.api.ble.framing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * A message is split into frames of the negotiated size (MTU - 4 bytes of content after a one-byte header: the frame
 * type in the top three bits, the 5-bit count of frames that follow in the low five) and the frames join back.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameSplitterTest {

    @Test
    public void splitsAndJoinsMessagesAtSeveralMtus() {
        // the 1000 byte message needs 53 frames at MTU 23, so the count of frames that follow wraps
        int[][] cases = {{23, 10}, {23, 19}, {23, 20}, {23, 1000}, {185, 181}, {185, 182}, {185, 1000}};
        for (int[] c : cases) {
            int mtu = c[0];
            byte[] sent = new byte[c[1]];
            for (int i = 0; i < sent.length; i++) {
                sent[i] = (byte) (i * 7 + 3);
            }
            FrameSplitter splitter = new FrameSplitter();
            splitter.configure(mtu);
            List<BleEvent> frames = splitter.split(sent);

            int expected = (sent.length + mtu - 5) / (mtu - 4);
            assertEquals("frames at MTU " + mtu + " for " + sent.length, expected, frames.size());
            SegmentQueue joined = new SegmentQueue();
            byte[] message = null;
            for (int i = 0; i < expected; i++) {
                BleEvent frame = frames.get(i);
                byte[] air = new byte[frame.getContent().length + 1];
                air[0] = (byte) (frame.getFrameType().ordinal() << 5 | frame.getCounter());
                System.arraycopy(frame.getContent(), 0, air, 1, frame.getContent().length);
                assertEquals(i == expected - 1 ? 0 : (expected - 1 - i) & 0x1f, air[0] & 0x1f);
                int type = expected == 1 ? 0x00 : i == 0 ? 0x20 : i == expected - 1 ? 0x60 : 0x40;
                assertEquals(type, air[0] & 0xe0);
                assertNull(message);
                message = joined.add(splitter.parseFrame(air));
            }
            assertArrayEquals(sent, message);
        }
    }

    @Test
    public void rejectsMtusOutOfRangeAndFramesLongerThanTheMtu() {
        FrameSplitter splitter = new FrameSplitter();
        try {
            splitter.configure(22);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Invalid MTU size: 22", e.getMessage());
        }
        try {
            splitter.parseFrame(new byte[21]);
            fail();
        } catch (RuntimeException e) {
            assertEquals("Frame is longer than the allowed maximum: 20, got size: 21", e.getMessage());
        }
    }
}
