package com.assaabloy.mobilekeys.api.ble;

import java.util.List;

/**
 * Opens a reader as soon as the phone comes within its seamless range.
 */
public class SeamlessOpeningTrigger implements OpeningTrigger {

    // the reader opened last, while it stays within seamless range: one opening each time the phone comes near
    private String openedAddress;

    /** Opens the nearest reader within its seamless RSSI threshold, once each time it comes within it. */
    @Override
    public OpeningTriggerAction onReadersInRange(List<Reader> readers) {
        OpeningTriggerAction action = OpeningTriggerAction.openNearest(readers, OpeningType.SEAMLESS);
        String previous = openedAddress;
        openedAddress = action == null ? null : action.reader().address();
        return action == null || action.reader().address().equals(previous) ? null : action;
    }
}
