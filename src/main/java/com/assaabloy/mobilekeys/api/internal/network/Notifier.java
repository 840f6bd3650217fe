package com.assaabloy.mobilekeys.api.internal.network;

public interface Notifier {
    /**
     * A change has occurred.
     */
    void onChange();
}
