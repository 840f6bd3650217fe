package com.assaabloy.mobilekeys.api.analytics.events;

/**
 * A batch of queued events read from the record store: their ids and the events as one JSON array.
 */
public final class EventRecord2 {

    public final String[] ids;
    public final String data;

    public EventRecord2(String[] ids, String data) {
        this.ids = ids;
        this.data = data;
    }
}
