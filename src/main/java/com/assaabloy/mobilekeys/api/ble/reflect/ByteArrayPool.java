/*
 * A pooled record of one message with its source key, code, copied bytes and timestamp. obtain
 * takes an instance from a static free list under lock, or allocates one, and then fills it
 * outside the lock. recycle clears the record and pushes it back onto the list, which holds at
 * most 20 instances.
 */
package com.assaabloy.mobilekeys.api.ble.reflect;

import java.util.Arrays;

public class ByteArrayPool {

    String key;
    byte[] data;
    int code;
    long timestamp;

    private boolean recycled;
    private ByteArrayPool nextInPool;

    private static ByteArrayPool pool;
    private static int poolSize;
    private static final Object lock = new Object();

    private ByteArrayPool() {
    }

    public static ByteArrayPool obtain(String sourceAddress, int byteArrayCode, byte[] msg, long now) {
        ByteArrayPool instance;
        synchronized (lock) {
            instance = pool;
            if (instance != null) {
                pool = instance.nextInPool;
                instance.nextInPool = null;
                instance.recycled = false;
                poolSize--;
            } else {
                instance = new ByteArrayPool();
            }
        }

        instance.key = sourceAddress;
        instance.code = byteArrayCode;
        // The message is copied, so later changes to msg do not reach the record, and a null msg
        // throws.
        instance.data = Arrays.copyOf(msg, msg.length);
        instance.timestamp = now;

        return instance;
    }

    public final void recycle() {
        synchronized (lock) {
            // The recycled flag turns a second recycle into a no-op, so one instance cannot enter
            // the list twice.
            if (!recycled) {
                code = 0;
                data = null;
                key = null;
                recycled = true;
                // When 20 instances are already pooled, the cleared instance is left for garbage
                // collection.
                if (poolSize < 20) {
                    nextInPool = pool;
                    pool = this;
                    poolSize += 1;
                }
            }
        }
    }
}
