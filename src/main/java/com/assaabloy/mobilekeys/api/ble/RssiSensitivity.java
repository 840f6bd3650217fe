package com.assaabloy.mobilekeys.api.ble;

/**
 * How sensitive reader opening is to signal strength: an offset added to each filtered RSSI.
 */
public enum RssiSensitivity {
    NORMAL(0);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
