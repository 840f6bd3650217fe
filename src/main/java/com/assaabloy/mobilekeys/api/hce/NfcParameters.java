package com.assaabloy.mobilekeys.api.hce;

/**
 * When the SDK hands a reader opening to NFC instead of BLE.
 */
public final class NfcParameters {

    public interface AttemptNfcPredicate {
        boolean attemptNfc();
    }

    private final AttemptNfcPredicate attemptNfcPredicate;
    private final boolean attemptNfcWithScreenOff;

    public NfcParameters(AttemptNfcPredicate attemptNfcPredicate, boolean attemptNfcWithScreenOff) {
        this.attemptNfcPredicate = attemptNfcPredicate;
        this.attemptNfcWithScreenOff = attemptNfcWithScreenOff;
    }

    public AttemptNfcPredicate attemptNfcPredicate() {
        return attemptNfcPredicate;
    }

    public boolean attemptNfcWithScreenOff() {
        return attemptNfcWithScreenOff;
    }
}
