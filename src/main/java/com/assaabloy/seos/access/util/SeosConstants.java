package com.assaabloy.seos.access.util;

import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * Constants of the Seos application.
 */
public final class SeosConstants {

    /** The encoded root OID under which the Seos objects of this build are named. */
    private static final byte[] SEOS_ROOT_OID = HexUtils.toBytes("2B0601040181E438010102");

    private SeosConstants() {
    }

    public static byte[] getSeosRootOid() {
        return SEOS_ROOT_OID.clone();
    }
}
