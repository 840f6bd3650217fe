package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.advertising.config.BleAdvertisingConfig;

import java.util.List;

/**
 * An opening of a reader: the reader and how it is opened.
 */
public final class OpeningTriggerAction {

    private final Reader reader;
    private final OpeningType openingType;

    private OpeningTriggerAction(Reader reader, OpeningType openingType) {
        this.reader = reader;
        this.openingType = openingType;
    }

    public static OpeningTriggerAction openReader(Reader reader, OpeningType openingType) {
        return new OpeningTriggerAction(reader, openingType);
    }

    /**
     * The opening of the nearest of the readers (nearest first) that advertises the opening type and whose filtered
     * signal reaches the type's RSSI threshold in its advertisement, or null when none does.
     */
    static OpeningTriggerAction openNearest(List<Reader> readers, OpeningType openingType) {
        for (Reader reader : readers) {
            BleAdvertisingConfig lockInfo = reader.getAdvertisementPackage() == null ? null
                    : reader.getAdvertisementPackage().lockInfo;
            if (lockInfo != null && lockInfo.supports(openingType)
                    && reader.rssi() >= lockInfo.rssiThreshold(openingType)) {
                return openReader(reader, openingType);
            }
        }
        return null;
    }

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }
}
