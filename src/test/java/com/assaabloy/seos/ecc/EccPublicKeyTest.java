package com.assaabloy.seos.ecc;

import static org.junit.Assert.assertArrayEquals;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.key.aes.ProtectedKeyPair;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EccPublicKeyTest {

    @Test
    public void uncompressedPointParsesIntoAKeyWithItsCoordinates() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        for (int i = 0; i < 4; i++) {
            ECPublicKey jdkKey = (ECPublicKey) generator.generateKeyPair().getPublic();
            byte[] x = fixed32(jdkKey.getW().getAffineX());
            byte[] y = fixed32(jdkKey.getW().getAffineY());
            byte[] point = new byte[65];
            point[0] = 0x04;
            System.arraycopy(x, 0, point, 1, 32);
            System.arraycopy(y, 0, point, 33, 32);

            EccPublicKeyImpl parsed = new EccPublicKeyImpl(point);
            EccKeyPair pair = new ProtectedKeyPair(parsed, null);
            assertArrayEquals(unsigned(jdkKey.getW().getAffineX()), pair.getX());
            assertArrayEquals(unsigned(jdkKey.getW().getAffineY()), pair.getY());
            // the key built from the point is the same key as the JDK's
            assertArrayEquals(jdkKey.getEncoded(), EccPublicKeyImpl.parsePublicKey(point).getEncoded());
        }
    }

    private static byte[] fixed32(BigInteger value) {
        byte[] bytes = unsigned(value);
        byte[] out = new byte[32];
        System.arraycopy(bytes, 0, out, 32 - bytes.length, bytes.length);
        return out;
    }

    private static byte[] unsigned(BigInteger value) {
        byte[] bytes = value.toByteArray();
        return bytes[0] == 0 ? Arrays.copyOfRange(bytes, 1, bytes.length) : bytes;
    }
}
