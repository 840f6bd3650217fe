package com.assaabloy.seos.access.internal.encoding;

import java.math.BigInteger;
import java.util.Arrays;

/**
 * Big integers as unsigned big-endian bytes.
 */
public final class BigIntegerCodec {

    private BigIntegerCodec() {
    }

    /** @return the magnitude of the value, without a sign byte */
    public static byte[] toBytes(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 && bytes.length > 1 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
