/*
 * Reads one flags byte and up to four signed RSSI bytes into opening settings, with DEFAULT as a
 * preset carrying version -1. The flags byte supplies encryption, compression, an inverted top-bit
 * flag and every OpeningType whose bit mask it shares. RSSI bytes missing from the end fall back
 * to fixed values.
 */
package com.assaabloy.mobilekeys.api.ble.advertising.config;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiConfiguration;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * Parsed advertising opening flags and RSSI thresholds.
 */
public final class OpeningSettings {
    /**
     * Version -1 sets this preset apart from parsed settings, which always get version 1.
     */
    public static final OpeningSettings DEFAULT = new OpeningSettings(-1, -40, -65, -50, -75, false, false, false, Collections.emptySet());
    final int version;
    final boolean unused;
    final boolean enabled;
    final boolean compressed;
    final boolean reservedFlag;
    final String label;
    Set<OpeningType> openingTypes;
    RssiConfiguration rssiConfig;

    private OpeningSettings(int aVersion, int aRssiLockArea, int aRssiUnlockArea, int aRssiLock, int aRssiUnlock, boolean unused, boolean aEncrypted, boolean aCompressed, Set<OpeningType> aOpeningTypes) {
        this.version = aVersion;
        this.unused = unused;
        this.enabled = aEncrypted;
        this.compressed = aCompressed;
        this.reservedFlag = false;
        this.label = null;
        this.openingTypes = aOpeningTypes;
        this.rssiConfig = new RssiConfiguration(aRssiLockArea, aRssiUnlockArea, aRssiLock, aRssiUnlock);
    }

    static OpeningSettings parse(ByteBuffer buffer) {
        Set<OpeningType> openingTypes = EnumSet.noneOf(OpeningType.class);
        int flags = (int) buffer.get();
        // Example: flags 0x60 sets encrypted and compressed, and because bit 7 is clear it also
        // sets unused.
        boolean encrypted = (flags & 0x40) != 0;
        boolean unused = (flags & 0x80) == 0;
        boolean compressed = (flags & 0x20) != 0;
        for (OpeningType type : OpeningType.values()) {
            if ((flags & type.supportedBitMask()) != 0) {
                openingTypes.add(type);
            }
        }
        // The first RSSI byte is required, so an empty buffer throws BufferUnderflowException
        // here; the later bytes default to 0, 0 and -75.
        int rssiLockArea = (int) buffer.get();
        int rssiUnlockArea = buffer.hasRemaining() ? (int) buffer.get() : 0;
        int rssiLock = buffer.hasRemaining() ? (int) buffer.get() : 0;
        int rssiUnlock = buffer.hasRemaining() ? (int) buffer.get() : (int) -75;
        return new OpeningSettings(1, rssiLockArea, rssiUnlockArea, rssiLock, rssiUnlock, unused, encrypted, compressed, openingTypes);
    }
}
