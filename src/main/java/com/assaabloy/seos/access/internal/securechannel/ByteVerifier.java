package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.internal.encoding.BigIntegerCodec;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.util.ByteUtils;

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

    /**
     * @return the magnitude of the value, without a sign byte, as a coordinate of a P-256 point (its only use): 32 bytes,
     * leading zeros kept, so that 04 || X || Y and the first 8 bytes of X come out the same for every point
     */
    public static byte[] toUnsignedBytes(BigInteger value) {
        byte[] bytes = BigIntegerCodec.toBytes(value);
        return bytes.length < 32 ? ByteUtils.concat(new byte[][]{new byte[32 - bytes.length], bytes}) : bytes;
    }
}
