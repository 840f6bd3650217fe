package com.assaabloy.mobilekeys.api.ble.session;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

final class CachedReader extends Reader {
    private final int rssiValue;
    private final int rawRssiValue;
    private final long lastScanTime;
    private final Collection<Long> scanHistoryList;
    private final Movement movement;

    CachedReader(final int rssiValue, final int rawRssiValue, final long lastScanTime, final String address, final String name, final ServiceEntry serviceEntry,
                 final Movement movement, final Collection<Long> scanHistoryList) {
        super(address, name, serviceEntry);
        this.rssiValue = rssiValue;
        this.rawRssiValue = rawRssiValue;
        this.lastScanTime = lastScanTime;
        this.movement = movement;
        this.scanHistoryList = Collections.unmodifiableCollection(new ArrayList<>(scanHistoryList));
    }

    @Override
    public int rssi() {
        return this.rssiValue;
    }

    @Override
    public int rawRssi() {
        return this.rawRssiValue;
    }

    @Override
    public long lastScanTimeStamp() {
        return this.lastScanTime;
    }

    @Override
    public Collection<Long> scanHistory() {
        return this.scanHistoryList;
    }

    @Override
    public Movement getMovement() {
        return this.movement;
    }
}
