package com.assaabloy.seos.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;
import com.assaabloy.seos.access.internal.securechannel.Diversifier2;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The authentication counter rule: the card's R.ICC must hold the counter the terminal sent; a cryptogram made with
 * another counter tells the terminal the card's counter, anything else is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationCounterTest {

    private static final SymmetricKeyPair KEYS = new SymmetricKeyPair(
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("000102030405060708090A0B0C0D0E0F")),
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("F0E0D0C0B0A090807060504030201000")));
    private static final byte[] CH2_IFD = HexUtils.toBytes("8181818181818181");

    private static byte[] template(ResponseChecker cryptogram) {
        byte[] value = cryptogram.getValue(ResponseChecker.tag);
        byte[] entry = new FluentOutputStream().write(0x86).writeLength(value.length).write(value).toByteArray();
        return new FluentOutputStream().write(0x7F).write(0x49).writeLength(entry.length).write(entry).toByteArray();
    }

    @Test
    public void iccCryptogramMustCarryTheSentCounter() {
        byte[] forCounter5 = Diversifier2.diversify(KEYS, (short) 5).head;
        CryptogramUtils.checkIccCryptogram(KEYS, forCounter5, (short) 5, "R.ICC");

        byte[] forCounter7 = Diversifier2.diversify(KEYS, (short) 7).head;
        assertThrows(InvalidCounterException.class,
                () -> CryptogramUtils.checkIccCryptogram(KEYS, forCounter7, (short) 5, "R.ICC"));

        byte[] forged = forCounter7.clone();
        forged[7] ^= 0x01;
        SeosException refused = assertThrows(SeosException.class,
                () -> CryptogramUtils.checkIccCryptogram(KEYS, forged, (short) 5, "R.ICC"));
        assertFalse(refused instanceof InvalidCounterException);
    }

    @Test
    public void cryptogramWithCounterIsVerifiedEndToEnd() {
        byte[] head = Diversifier2.diversify(KEYS, (short) 5).head;
        byte[] rnd = HexUtils.toBytes("0102030405060708090A0B0C0D0E0F10");
        byte[] cryptogram = template(CryptogramUtils.buildCryptogram(KEYS, head, CH2_IFD, rnd));

        byte[] data = CryptogramUtils.verifyCryptogramWithCounter(cryptogram, KEYS, (short) 5, CH2_IFD);
        assertArrayEquals(rnd, Arrays.copyOfRange(data, 16, 32));

        assertThrows(InvalidCounterException.class,
                () -> CryptogramUtils.verifyCryptogramWithCounter(cryptogram, KEYS, (short) 4, CH2_IFD));
        assertThrows(SeosException.class, () -> CryptogramUtils.verifyCryptogramWithCounter(cryptogram, KEYS,
                (short) 5, HexUtils.toBytes("0000000000000000")));

        byte[] wrongMac = cryptogram.clone();
        wrongMac[wrongMac.length - 1] ^= 0x01;
        assertThrows(SeosException.class,
                () -> CryptogramUtils.verifyCryptogramWithCounter(wrongMac, KEYS, (short) 5, CH2_IFD));
    }
}
