package com.assaabloy.mobilekeys.api.internal.network;

/**
 * Interface for a class that manages a connection.
 */
public interface ConnectionController {

    /**
     * Starts the connection.
     */
    void start();

    /**
     * Sets the notifier that will be called on changes.
     *
     * @param notifier a notifier to call back with
     */
    void setListener(Notifier notifier);

    /**
     * @return true if the connection is active
     */
    boolean isActive();
}
