package com.assaabloy.mobilekeys.api.ble.filter;

/**
 * Smooths a stream of RSSI readings.
 */
public interface SignalFilter {

    /**
     * @param rssi the latest reading
     * @return the filtered value after this reading
     */
    double filter(int rssi);
}
