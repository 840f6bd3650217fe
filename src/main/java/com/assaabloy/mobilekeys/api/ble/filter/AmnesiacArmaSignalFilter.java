package com.assaabloy.mobilekeys.api.ble.filter;

import android.os.SystemClock;

/**
 * An auto-regressive moving-average filter that forgets its state when no reading came for a while: each reading
 * moves the value by {@code coefficient} of its distance to it; after {@code memoryMillis} without readings the next
 * reading starts afresh.
 */
public final class AmnesiacArmaSignalFilter implements SignalFilter {

    private final double coefficient;
    private final long memoryMillis;
    private double value;
    private long lastReading = -1L;

    public AmnesiacArmaSignalFilter(double coefficient, long memoryMillis) {
        this.coefficient = coefficient;
        this.memoryMillis = memoryMillis;
    }

    @Override
    public double filter(int rssi) {
        long now = SystemClock.elapsedRealtime();
        if (lastReading < 0L || now - lastReading > memoryMillis) {
            value = rssi;
        } else {
            value += coefficient * (rssi - value);
        }
        lastReading = now;
        return value;
    }
}
