package com.assaabloy.mobilekeys.communication;

/**
 * A two-way channel for the data of a reader connection.
 */
public interface CommunicationChannel {

    /**
     * Waits up to the given time for received data.
     *
     * @return the data, or null when none came or the channel is closed
     */
    byte[] read(long timeoutMillis);

    void write(byte[] data);

    void close();
}
