/*
 * Declares a byte-array sink that sends data and responses, receives incoming data and handles
 * queued Frame events.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import com.assaabloy.mobilekeys.api.ble.session.queue.Frame;

/**
 * A simple binary data sink.
 */
public interface DataSink {

    void sendData(byte[] data);

    void handleEvent(Frame frame);

    void receiveData(byte[] data);

    void sendResponse(byte[] response);
}
