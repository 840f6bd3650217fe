package com.assaabloy.mobilekeys.api.ble.session;

public interface ReaderTask {
    void run();
}
