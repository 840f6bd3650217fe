package com.assaabloy.mobilekeys.api.ble.gatt.session;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;

/**
 * Listens for session state changes.
 */
public interface SessionStateListener {

    /**
     * Invoked on a state change.
     *
     * @param state        the resulting state
     */
    void onState(SessionState state);

    /**
     * Invoked on a session event for a device.
     *
     * @param device        the remote device
     * @param sessionEvent  the detected session event
     */
    void onEvent(TrackedDevice device, SessionState sessionEvent);

    /**
     * Invoked if a status is received for a device.
     *
     * @param device   the remote device
     * @param status   the received status
     */
    boolean onStatus(TrackedDevice device, int status);

    /**
     * Invoked if an update is received.
     *
     * @param device   the remote device
     * @param update   the received update
     */
    void onUpdate(TrackedDevice device, SessionState update);
}
