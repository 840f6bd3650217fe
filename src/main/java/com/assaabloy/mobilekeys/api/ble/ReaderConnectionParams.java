package com.assaabloy.mobilekeys.api.ble;

/**
 * Settings of the connections made to readers.
 */
public final class ReaderConnectionParams {
}
