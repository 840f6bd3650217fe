package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.seos.access.domain.SeosTag;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The data object that setup writes into the Seos applet: the code of the environment the endpoint was set up
 * against (its first byte) and the endpoint's Seos id (the rest, as text).
 */
public final class EnvironmentInfo {

    public static final SeosTag OBJECT_ID = new SeosTag(0xDF30);

    /** No environment info in the applet: the endpoint is not set up. */
    public static final EnvironmentInfo NONE = new EnvironmentInfo(-1, null);

    private final int environmentCode;
    private final String seosId;

    private EnvironmentInfo(int environmentCode, String seosId) {
        this.environmentCode = environmentCode;
        this.seosId = seosId;
    }

    public static EnvironmentInfo parse(byte[] data) {
        return new EnvironmentInfo(data[0] & 0xFF,
                new String(Arrays.copyOfRange(data, 1, data.length), StandardCharsets.US_ASCII));
    }

    public int environmentCode() {
        return environmentCode;
    }

    public String seosId() {
        return seosId;
    }
}
