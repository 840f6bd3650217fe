/*
 * Declares reactions to the first device being seen, all devices being gone, and pause or resume.
 */
package com.assaabloy.mobilekeys.api.ble.handshake.state;

public interface HandshakeState {

    void onFirstDeviceSeen();

    void onAllDevicesGone();

    void pause();

    void resume();
}
