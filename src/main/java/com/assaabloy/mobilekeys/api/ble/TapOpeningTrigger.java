package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

import java.util.List;

/**
 * Opens the nearest reader when the phone is held close to it.
 */
public class TapOpeningTrigger implements OpeningTrigger {

    private final Context context;
    // the reader opened last, while it stays within tap range: one tap, one opening
    private String openedAddress;

    public TapOpeningTrigger(Context context) {
        this.context = context;
    }

    /** Opens the nearest reader within its tap (proximity) RSSI threshold, once each time it comes within it. */
    @Override
    public OpeningTriggerAction onReadersInRange(List<Reader> readers) {
        OpeningTriggerAction action = OpeningTriggerAction.openNearest(readers, OpeningType.PROXIMITY);
        String previous = openedAddress;
        openedAddress = action == null ? null : action.reader().address();
        return action == null || action.reader().address().equals(previous) ? null : action;
    }
}
