package com.assaabloy.seos.ecc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EcdsaSignature;
import com.assaabloy.seos.access.crypto.InvalidSignatureException;
import com.assaabloy.seos.key.aes.ProtectedKeyPair;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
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
            assertArrayEquals(x, pair.getX());
            assertArrayEquals(y, pair.getY());
            // the key built from the point is the same key as the JDK's
            assertArrayEquals(jdkKey.getEncoded(), EccPublicKeyImpl.parsePublicKey(point).getEncoded());
        }
    }

    @Test
    public void aSignatureVerifiesOnlyForItsKeyAndMessage() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair jdkPair = generator.generateKeyPair();
        EccKeyPair pair = new ProtectedKeyPair(new EccPublicKeyImpl((ECPublicKey) jdkPair.getPublic()),
                new JavaEccPrivateKey(jdkPair.getPrivate()));
        byte[] message = "the reader's certificate".getBytes("UTF-8");

        EcdsaSignature signature = pair.sign(message);
        pair.verify(message, signature);
        // the JDK verifies it as SHA256withECDSA too
        Signature jdk = Signature.getInstance("SHA256withECDSA");
        jdk.initVerify(jdkPair.getPublic());
        jdk.update(message);
        assertTrue(jdk.verify(signature.encodeAsn1()));

        byte[] changedMessage = message.clone();
        changedMessage[0] ^= 1;
        byte[] der = signature.encodeAsn1();
        der[der.length - 1] ^= 1;
        EccPublicKeyImpl otherKey = new EccPublicKeyImpl((ECPublicKey) generator.generateKeyPair().getPublic());
        assertRefused(pair, changedMessage, signature);
        assertRefused(pair, message, EcdsaSignature.decodeAsn1(der));
        assertRefused(new ProtectedKeyPair(otherKey, null), message, signature);
    }

    private static void assertRefused(EccKeyPair pair, byte[] message, EcdsaSignature signature) {
        try {
            pair.verify(message, signature);
            fail("a signature that does not match verified");
        } catch (InvalidSignatureException e) {
            assertEquals("Invalid signature", e.getMessage());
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
