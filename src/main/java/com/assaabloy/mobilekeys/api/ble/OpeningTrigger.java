package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/**
 * A gesture or condition that makes the SDK open a reader.
 */
public interface OpeningTrigger {

    /**
     * Called each time the scan has heard a reader.
     *
     * @param readers the readers in range, nearest (strongest filtered signal) first
     * @return the opening this trigger makes of one of them, or null
     */
    OpeningTriggerAction onReadersInRange(List<Reader> readers);
}
