package com.assaabloy.mobilekeys.api.ble;

/**
 * Opens a reader as soon as the phone comes within its seamless range.
 */
public class SeamlessOpeningTrigger implements OpeningTrigger {
}
