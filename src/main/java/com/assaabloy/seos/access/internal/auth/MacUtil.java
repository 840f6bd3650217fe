package com.assaabloy.seos.access.internal.auth;

import java.util.Arrays;

/**
 * Truncation of a CMAC to the eight bytes that Seos sends.
 */
public final class MacUtil {

    private MacUtil() {
    }

    public static byte[] truncateToEight(byte[] mac) {
        return Arrays.copyOf(mac, 8);
    }

    public static byte[] truncate(byte[] mac) {
        return truncateToEight(mac);
    }
}
