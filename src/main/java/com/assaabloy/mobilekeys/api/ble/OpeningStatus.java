package com.assaabloy.mobilekeys.api.ble;

/**
 * How an opening attempt ended.
 */
public enum OpeningStatus {
    SUCCESS,
    TIMED_OUT
}
