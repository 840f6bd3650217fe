package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.internal.encoding.BigIntegerCodec;
import com.assaabloy.seos.access.util.SeosException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Truncates and compares MACs.
 */
public final class ByteVerifier {

    private ByteVerifier() {
    }

    /** @return the first eight bytes */
    // The selected implementation is first + second; third cancels out. 0: whether two MACs are equal
    public static Object dispatch(Object[] args, int first, int second, int third) {
        return java.security.MessageDigest.isEqual((byte[]) args[0], (byte[]) args[1]);
    }

    public static byte[] truncateToEight(byte[] mac) {
        return Arrays.copyOf(mac, 8);
    }

    /**
     * @throws SeosException when the two differ
     */
    public static void checkEqual(byte[] computed, byte[] received) {
        if (!MessageDigest.isEqual(computed, received)) {
            throw new SeosException("MAC verification failed");
        }
    }

    /** @return the magnitude of the value, without a sign byte */
    public static byte[] toUnsignedBytes(BigInteger value) {
        return BigIntegerCodec.toBytes(value);
    }
}
