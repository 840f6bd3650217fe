package com.assaabloy.seos.access.apdu;

/**
 * The Seos command APDUs the reader side builds.
 */
public final class SeosApduFactory {

    private static final int CLA_PROPRIETARY = 0x80;
    private static final int INS_GENERAL_AUTHENTICATE = 0x87;

    private SeosApduFactory() {
    }

    /** GENERAL AUTHENTICATE asking for a challenge: 80 87 00 P2, P2 the key reference. */
    public static ApduCommand getChallengeCommand(byte keyReference, byte[] data) {
        return new ApduCommand(CLA_PROPRIETARY, INS_GENERAL_AUTHENTICATE, 0x00, keyReference, data, 256);
    }
}
