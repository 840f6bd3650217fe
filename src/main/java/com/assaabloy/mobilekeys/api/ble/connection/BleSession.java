/*
 * Declares what a BLE session exposes: wiring a queue channel and a data listener, setting a key,
 * token and integer state, checking readiness or pairing with a Device, and resetting or
 * finishing.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.common.channel.BlockingQueueChannel;
import com.assaabloy.mobilekeys.common.transport.listener.DataListener;

public interface BleSession {

    void setCallback(BlockingQueueChannel queueChannel);

    void setKey(byte[] key);

    boolean isReady();

    void setState(int state);

    void reset();

    void setToken(byte[] token);

    byte[] getToken();

    void finish();

    boolean isPairedWith(Device device);

    void setDataListener(DataListener listener);
}
