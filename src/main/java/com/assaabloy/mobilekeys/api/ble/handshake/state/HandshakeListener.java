/*
 * Callback interface that receives connect, disconnect and error events, each with the
 * TrackedDevice involved.
 */
package com.assaabloy.mobilekeys.api.ble.handshake.state;

import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;

public interface HandshakeListener {

    void onConnect(TrackedDevice ble);

    void onDisconnect(TrackedDevice ble);

    void onError(TrackedDevice ble);
}
