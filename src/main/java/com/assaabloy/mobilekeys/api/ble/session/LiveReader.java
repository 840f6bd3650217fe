package com.assaabloy.mobilekeys.api.ble.session;

import com.assaabloy.mobilekeys.api.ble.Movement;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry;
import com.assaabloy.mobilekeys.api.ble.handshake.state.RssiHistory;

import java.util.Collection;

/**
 * A {@code Reader} implementation with constantly updated values. Call snapshot() to freeze the values.
 */
public final class LiveReader extends Reader {

    public LiveReader(String address, String name, ServiceEntry serviceEntry, SignalFilter signalFilter) {
        super(address, name, serviceEntry, signalFilter);
    }

    public LiveReader(String address, String name, ServiceEntry serviceEntry) {
        super(address, name, serviceEntry);
    }

    /**
     * Latest reader signal strength
     */
    @Override
    public int rssi() {
        return getScanRssiHolder().getFilteredRssi();
    }

    @Override
    public int rawRssi() {
        return getScanRssiHolder().getRssi();
    }

    @Override
    public long lastScanTimeStamp() {
        return getScanRssiHolder().getTimestamp();
    }

    @Override
    public Collection<Long> scanHistory() {
        RssiHistory scanRssiHolder = getScanRssiHolder();
        return (Collection<Long>) RssiHistory.timestampsOf(new Object[]{scanRssiHolder}, -1378692829, 1378692829,
                System.identityHashCode(scanRssiHolder));
    }

    @Override
    public Movement getMovement() {
        return getPeripheralMovement();
    }

    /**
     * Returns all Readers values from when this method was called
     *
     * @return CachedReader
     */
    CachedReader snapshot() {
        return new CachedReader(this.rssi(), this.rawRssi(), lastScanTimeStamp(), address(), getName(), getAdvertisementPackage(), getPeripheralMovement(), scanHistory());
    }
}
