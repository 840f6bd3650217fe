package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.EventReceiver;
import com.assaabloy.mobilekeys.api.internal.event.EventBus;

/**
 * Hands a {@link NetworkConnectionListener} the events that network reader sessions post on the SDK's event bus.
 */
public final class NetworkConnectionCallback implements EventReceiver {

    private final NetworkConnectionListener listener;

    public NetworkConnectionCallback(NetworkConnectionListener listener) {
        this.listener = listener;
    }

    public void registerReceiver() {
        EventBus.register(this, NetworkConnectionEvent.class);
    }

    public void unregisterReceiver() {
        EventBus.unregister(this, NetworkConnectionEvent.class);
    }

    @Override
    public void onEvent(Object event) {
        ((NetworkConnectionEvent) event).deliverTo(listener);
    }
}
