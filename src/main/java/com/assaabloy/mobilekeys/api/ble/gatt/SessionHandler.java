/*
 * Contract for an object that receives session states and per-device session events, says whether
 * it accepts a string value or can handle a device, returns the BleSession for a device, and is
 * started and stopped as a whole.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

import com.assaabloy.mobilekeys.api.ble.SessionState;
import com.assaabloy.mobilekeys.api.ble.connection.BleSession;
import com.assaabloy.mobilekeys.api.ble.config.ReflectiveDevice;

public interface SessionHandler {
    void onSessionState(SessionState state);

    boolean accepts(String value);

    void onSessionEvent(ReflectiveDevice device, SessionState state);

    boolean canHandle(ReflectiveDevice device);

    BleSession getSession(ReflectiveDevice device);

    void start();

    void stop();
}
