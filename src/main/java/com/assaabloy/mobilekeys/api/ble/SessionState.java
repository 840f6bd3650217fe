package com.assaabloy.mobilekeys.api.ble;

/**
 * The states of a GATT session with a reader.
 */
public enum SessionState {
    NONE,
    CONNECTING,
    REQUESTING_MTU_UPDATE,
    MTU_UPDATED,
    SUBSCRIBING,
    RECEIVE,
    TRANSMIT,
    HANDOVER,
    DISCONNECTING,
    CLOSED;

    /**
     * @return true once the session has ended
     */
    public boolean isFinal() {
        return this == CLOSED;
    }
}
