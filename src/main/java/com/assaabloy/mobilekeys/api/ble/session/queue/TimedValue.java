package com.assaabloy.mobilekeys.api.ble.session.queue;

/**
 * Pairs a value with a timestamp.
 * 
 * @param <T> the enclosed value type
 */
public final class TimedValue<T> {

    final T value;
    final long timestamp;

    TimedValue(T value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
