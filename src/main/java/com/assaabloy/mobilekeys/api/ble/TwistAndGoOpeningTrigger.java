package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

/**
 * Opens the reader in range when the phone is twisted.
 */
public class TwistAndGoOpeningTrigger implements OpeningTrigger {

    private final Context context;

    public TwistAndGoOpeningTrigger(Context context) {
        this.context = context;
    }
}
