package com.assaabloy.mobilekeys.api.ble;

/**
 * How sensitive reader opening is to signal strength: an offset added to each filtered RSSI. The device eligibility
 * service recommends one for the device's model (a weak radio opens at HIGH, a strong one at LOW).
 */
public enum RssiSensitivity {
    HIGH(5),
    NORMAL(0),
    LOW(-5);

    private final int value;

    RssiSensitivity(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
