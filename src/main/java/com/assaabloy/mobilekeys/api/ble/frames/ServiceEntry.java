/*
 * Holds a BLE service's UUID and optional Integer code with its advertising configuration and
 * name, all set once in the constructor, where only lockInfo and name are public.
 */
package com.assaabloy.mobilekeys.api.ble.frames;

import com.assaabloy.mobilekeys.api.ble.advertising.config.BleAdvertisingConfig;

import java.util.UUID;

/**
 * Information about a BLE service.
 */
public class ServiceEntry {
    public final BleAdvertisingConfig lockInfo;
    private final UUID uuid;
    public final String name;
    private final Integer code;

    public ServiceEntry(UUID uuid, BleAdvertisingConfig lockInfo, String name, Integer code) {
        this.uuid = uuid;
        this.lockInfo = lockInfo;
        this.name = name;
        this.code = code;
    }
}
