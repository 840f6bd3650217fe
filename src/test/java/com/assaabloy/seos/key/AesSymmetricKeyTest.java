package com.assaabloy.seos.key;

import static org.junit.Assert.assertArrayEquals;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.ecc.WrappedKey;
import com.assaabloy.seos.key.aes.AesSymmetricKey;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesSymmetricKeyTest {

    private static final byte[] KEY = HexUtils.toBytes("2b7e151628aed2a6abf7158809cf4f3c");

    @Test
    public void macIsAesCmac() {
        // RFC 4493, examples 1 to 3, with the Bouncy Castle key and the JCE key (its own CMAC)
        byte[] message = HexUtils.toBytes("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51"
                + "30c81c46a35ce411");
        for (SymmetricKey key : new SymmetricKey[]{new AesSymmetricKey(KEY),
                new WrappedKey(EncryptionAlgorithm.AES_128, KEY)}) {
            assertArrayEquals(HexUtils.toBytes("bb1d6929e95937287fa37d129b756746"), key.cmac(new byte[0]));
            assertArrayEquals(HexUtils.toBytes("070a16b46b4d4144f79bdd9dd04a287c"),
                    key.cmac(Arrays.copyOf(message, 16)));
            assertArrayEquals(HexUtils.toBytes("dfa66747de9ae63030ca32611497c827"), key.cmac(message));
        }
    }

    @Test
    public void derivedKeyIsTheCounterModeKdfOverCmac() {
        // NIST SP 800-108 in counter mode with AES-CMAC as PRF, as the session keys are derived: one block,
        // PRF(key, label || 01 || context), the expected value computed here with Bouncy Castle's CMAC
        byte[] label = HexUtils.toBytes("0000000000000000000000040000 80".replace(" ", ""));
        byte[] context = HexUtils.toBytes("0102030405060708a1a2a3a4a5a6a7a8b1b2b3b4b5b6b7b8c1c2c3c4c5c6c7c8");
        byte[] input = new byte[label.length + 1 + context.length];
        System.arraycopy(label, 0, input, 0, label.length);
        input[label.length] = 1;
        System.arraycopy(context, 0, input, label.length + 1, context.length);
        CMac cmac = new CMac(AESEngine.newInstance());
        cmac.init(new KeyParameter(KEY));
        cmac.update(input, 0, input.length);
        byte[] expected = new byte[16];
        cmac.doFinal(expected, 0);

        SymmetricKey derived = new WrappedKey(EncryptionAlgorithm.AES_128, KEY).deriveNIST_800_108(label, 1, context);
        assertArrayEquals(expected, derived.getBytes());
    }

    @Test
    public void encryptionIsAesCbcAndDecryptionUndoesIt() throws Exception {
        byte[] iv = HexUtils.toBytes("000102030405060708090a0b0c0d0e0f");
        byte[] plain = HexUtils.toBytes("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac45af8e51");
        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] expected = cbc.doFinal(plain);

        AesSymmetricKey key = new AesSymmetricKey(KEY);
        byte[] encrypted = key.encrypt(plain, iv, false);
        assertArrayEquals(expected, encrypted);
        assertArrayEquals(plain, key.decrypt(encrypted, iv, false));

        // with ISO/IEC 7816-4 padding: 80 00 .. up to the next block
        byte[] shortPlain = HexUtils.toBytes("0102030405");
        byte[] padded = HexUtils.toBytes("01020304058000000000000000000000");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        assertArrayEquals(cbc.doFinal(padded), key.encrypt(shortPlain, iv, true));
        assertArrayEquals(shortPlain, key.decrypt(key.encrypt(shortPlain, iv, true), iv, true));
    }

    @Test
    public void aTrailingPartialBlockIsDecipheredByCiphertextStealing() throws Exception {
        // CBC-CS1, zero IV: the cipher text of the last full block comes last, the one before it cut to the tail's length
        byte[] plain = HexUtils.toBytes("6bc1bee22e409f96e93d7e117393172aae2d8a571e03ac9c9eb76fac");
        Cipher cbc = Cipher.getInstance("AES/CBC/NoPadding");
        cbc.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(new byte[16]));
        byte[] blocks = cbc.doFinal(Arrays.copyOf(plain, 32));
        byte[] stolen = new byte[28];
        System.arraycopy(blocks, 0, stolen, 0, 12);
        System.arraycopy(blocks, 16, stolen, 12, 16);
        assertArrayEquals(plain, new WrappedKey(EncryptionAlgorithm.AES_128, KEY).encryptBlocks(stolen));
    }
}
