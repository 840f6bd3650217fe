package com.assaabloy.mobilekeys.common.channel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockingQueueChannelTest {

    /** A read that times out leaves the open channel as it was: data that comes later is read; once closed, none. */
    @Test
    public void aReadThatTimesOutDoesNotEndTheChannel() {
        BlockingQueueChannel channel = new BlockingQueueChannel(data -> Unit.INSTANCE, () -> Unit.INSTANCE);
        assertNull(channel.read(10));
        channel.enqueue(new byte[]{0x01});
        assertArrayEquals(new byte[]{0x01}, channel.read(1000));

        channel.close();
        assertNull(channel.read(10));
        assertNull(channel.read(10));
    }
}
