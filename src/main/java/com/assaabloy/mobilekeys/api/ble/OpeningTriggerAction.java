package com.assaabloy.mobilekeys.api.ble;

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

    public Reader reader() {
        return reader;
    }

    public OpeningType openingType() {
        return openingType;
    }
}
