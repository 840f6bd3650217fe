package com.assaabloy.mobilekeys.api.ble;

/**
 * The outcome of an opening: its status, the reader's details and the opening type.
 */
public final class OpeningResult {

    private final OpeningStatus openingStatus;
    private final byte[] statusPayload;
    private final OpeningType openingType;

    public OpeningResult(OpeningStatus openingStatus, byte[] statusPayload, OpeningType openingType) {
        this.openingStatus = openingStatus;
        this.statusPayload = statusPayload;
        this.openingType = openingType;
    }

    public OpeningStatus getOpeningStatus() {
        return openingStatus;
    }

    public byte[] getStatusPayload() {
        return statusPayload;
    }

    public OpeningType getOpeningType() {
        return openingType;
    }
}
