package com.assaabloy.mobilekeys.api.ble;

/**
 * How a reader's peripheral moves relative to the phone.
 */
public enum Movement {
}
