package com.assaabloy.mobilekeys.api.network;

/**
 * Timeouts for a network reader's socket, in milliseconds.
 */
public final class NetworkParameters {

    private final int connectionTimeout;
    private final int packetTimeout;

    public NetworkParameters(int connectionTimeout, int packetTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.packetTimeout = packetTimeout;
    }

    public int connectionTimeout() {
        return connectionTimeout;
    }

    public int packetTimeout() {
        return packetTimeout;
    }
}
