package com.assaabloy.mobilekeys.api.ble.config;

/**
 * A reader device a session handler works with.
 */
public interface ReflectiveDevice {
}
