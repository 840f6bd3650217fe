package com.assaabloy.mobilekeys.api.ble;

/**
 * A gesture or condition that makes the SDK open a reader.
 */
public interface OpeningTrigger {
}
