/*
 * Declares a channel that transforms byte arrays, attaches to a CommunicationChannel, reports its
 * enabled, active and secure status, returns a response and closes.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.communication.CommunicationChannel;

public interface SecureChannel {

    byte[] transform(byte[] data);

    void attach(CommunicationChannel channel);

    boolean isEnabled();

    boolean isActive();

    void close();

    boolean isSecure();

    byte[] getResponse();

}
