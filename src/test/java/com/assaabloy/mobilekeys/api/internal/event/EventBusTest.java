package com.assaabloy.mobilekeys.api.internal.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.EventReceiver;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void deliversPostedEventsOnlyToReceiversOfTheirType() {
        Context context = RuntimeEnvironment.getApplication();
        EventBus bus = EventBus.getInstance(context);
        List<Object> strings = new ArrayList<>();
        List<Object> numbers = new ArrayList<>();
        EventReceiver stringReceiver = strings::add;
        EventReceiver numberReceiver = numbers::add;
        EventBus.register(stringReceiver, String.class);
        EventBus.register(numberReceiver, Integer.class);

        bus.post("opened");
        bus.post(7L);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("opened"), strings);
        assertTrue(numbers.isEmpty());

        EventBus.unregister(stringReceiver, String.class);
        bus.post("again");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("opened"), strings);

        // a receiver that waits on another thread's registration gets it: the bus's lock isn't held while it runs
        boolean[] registered = new boolean[1];
        EventBus.register(event -> {
            Thread other = new Thread(() -> EventBus.register(numberReceiver, Long.class));
            other.start();
            try {
                other.join(2000);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            registered[0] = !other.isAlive();
        }, Double.class);
        bus.post(1.5);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(registered[0]);
    }
}
