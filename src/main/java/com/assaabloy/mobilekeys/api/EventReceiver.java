package com.assaabloy.mobilekeys.api;

/**
 * Receives the events that the SDK's event bus delivers for the event classes it is registered for.
 */
public interface EventReceiver {

    void onEvent(Object event);
}
