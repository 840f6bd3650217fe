package com.assaabloy.mobilekeys.api.ble.handshake.state;

public interface HandshakeState {

    void start2();

    void stop2();

    void pause();

    void resume();
}
