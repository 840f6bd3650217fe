package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.filter.SignalFilter;
import com.assaabloy.mobilekeys.api.ble.frames.ServiceEntry;
import com.assaabloy.mobilekeys.api.ble.handshake.state.RssiHistory;
import com.assaabloy.mobilekeys.api.ble.reflect.TrackedDevice;

import java.util.Collection;

/**
 * A reader found by scanning: its address, name, advertisement and signal strength.
 */
public abstract class Reader implements TrackedDevice {

    private final String address;
    private final String name;
    private ServiceEntry advertisementPackage;
    private final RssiHistory scanRssiHolder;
    private Movement peripheralMovement;

    protected Reader(String address, String name, ServiceEntry serviceEntry, SignalFilter signalFilter) {
        this(address, name, serviceEntry, new RssiHistory(signalFilter));
    }

    protected Reader(String address, String name, ServiceEntry serviceEntry) {
        this(address, name, serviceEntry, new RssiHistory());
    }

    private Reader(String address, String name, ServiceEntry serviceEntry, RssiHistory scanRssiHolder) {
        this.address = address;
        this.name = name;
        this.advertisementPackage = serviceEntry;
        this.scanRssiHolder = scanRssiHolder;
    }

    public abstract int rssi();

    public abstract int rawRssi();

    public abstract long lastScanTimeStamp();

    public abstract Collection<Long> scanHistory();

    public abstract Movement getMovement();

    @Override
    public String address() {
        return address;
    }

    public String getName() {
        return name;
    }

    public ServiceEntry getAdvertisementPackage() {
        return advertisementPackage;
    }

    /** True when the reader advertises enhanced tap (proximity enhanced) openings. */
    public boolean isEnhancedTapSupported() {
        return advertisementPackage != null && advertisementPackage.lockInfo != null
                && advertisementPackage.lockInfo.supports(OpeningType.PROXIMITY_ENHANCED);
    }

    /** True when the reader advertises no plain BLE tap (proximity) opening, so a tap goes to NFC. */
    public boolean isNfcTapPreferred() {
        return advertisementPackage != null && advertisementPackage.lockInfo != null
                && !advertisementPackage.lockInfo.supports(OpeningType.PROXIMITY);
    }

    @Override
    public void setAdvertisementPackage(ServiceEntry serviceEntry) {
        this.advertisementPackage = serviceEntry;
    }

    @Override
    public RssiHistory getScanRssiHolder() {
        return scanRssiHolder;
    }

    protected Movement getPeripheralMovement() {
        return peripheralMovement;
    }
}
