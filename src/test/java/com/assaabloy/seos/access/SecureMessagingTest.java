package com.assaabloy.seos.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList.SecureTag;
import com.assaabloy.seos.access.internal.securechannel.SecureTagEntry;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.TlvParser;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Secure messaging of the reader side: the session keys of an established session give a channel that wraps
 * commands and checks the card's MACs and status words.
 */
@RunWith(RobolectricTestRunner.class)
public class SecureMessagingTest {

    private static final byte[] ENC_KEY = HexUtils.toBytes("000102030405060708090A0B0C0D0E0F");
    private static final byte[] MAC_KEY = HexUtils.toBytes("F0E0D0C0B0A090807060504030201000");
    private static final byte[] CHAINING_VALUE = HexUtils.toBytes("00112233445566778899AABBCCDDEEFF");
    private static final byte[] PAYLOAD = HexUtils.toBytes("5C02FF00");

    /** The terminal's channel and the card's peer channel come from the same session result. */
    private static SessionCrypto channel() {
        SessionEstablishmentResult result = new SessionEstablishmentResult(EncryptionAlgorithm.AES_128,
                new KeyDerivationResult(new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ENC_KEY),
                        new SymmetricKeyBc(EncryptionAlgorithm.AES_128, MAC_KEY)),
                CHAINING_VALUE);
        return result.sessionCrypto();
    }

    @Test
    public void wrappedCryptogramUnwrapsOnlyWithItsMac() {
        byte[] wrapped = channel().encryptCommand(PAYLOAD);
        SecureDataList objects = SecureDataList.parseStrict(wrapped);
        assertEquals(16, objects.findByTag(SecureTag.CRYPTOGRAM).data.length);
        assertEquals(8, objects.findByTag(SecureTag.MAC).data.length);

        SessionCrypto peer = channel();
        peer.finish();
        assertArrayEquals(PAYLOAD, peer.unwrap(wrapped));

        byte[] wrongMac = wrapped.clone();
        wrongMac[wrongMac.length - 1] ^= 0x01;
        SessionCrypto refusing = channel();
        refusing.finish();
        assertThrows(SeosException.class, () -> refusing.unwrap(wrongMac));

        byte[] tamperedCryptogram = wrapped.clone();
        tamperedCryptogram[3] ^= 0x01;
        SessionCrypto refusingToo = channel();
        refusingToo.finish();
        assertThrows(SeosException.class, () -> refusingToo.unwrap(tamperedCryptogram));
    }

    @Test
    public void securedCommandCarriesCryptogramLengthExpectedAndMac() {
        ApduCommand command = new ApduCommand(0x0C, 0xCB, 0x3F, 0xFF, null, ApduCommand.NO_LE);
        SecureDataList secured = channel().transceive(command, PAYLOAD);

        assertEquals(SecureTag.CRYPTOGRAM, secured.items.get(0).tag);
        assertEquals(SecureTag.LENGTH_EXPECTED, secured.items.get(1).tag);
        assertEquals(SecureTag.MAC, secured.items.get(2).tag);
        assertArrayEquals(PAYLOAD, channel().decrypt(secured.findByTag(SecureTag.CRYPTOGRAM).data));
        assertEquals(0x97, secured.encode()[18] & 0xFF);
    }

    /** A response MAC is chained after the command's: the terminal accepts it once, with the same status word. */
    @Test
    public void responseMacAndStatusWordAreChecked() {
        ApduCommand command = new ApduCommand(0x0C, 0xCB, 0x3F, 0xFF, null, ApduCommand.NO_LE);
        byte[] securedStatus = SecureTagEntry.create(SecureTag.STATUS_WORD, StatusWord.NO_ERROR.toBytes()).encode();
        byte[] cardMac = channel().macData(securedStatus);
        SecureDataList response = new SecureDataList(
                SecureTagEntry.create(SecureTag.STATUS_WORD, StatusWord.NO_ERROR.toBytes()),
                SecureTagEntry.create(SecureTag.MAC, cardMac));

        SessionCrypto terminal = channel();
        terminal.transceive(command, PAYLOAD);
        terminal.checkStatus(response, StatusWord.NO_ERROR);

        SessionCrypto wrongStatus = channel();
        wrongStatus.transceive(command, PAYLOAD);
        assertThrows(SeosException.class,
                () -> wrongStatus.checkStatus(response, StatusWord.SECURITY_STATUS_NOT_SATISFIED));

        byte[] badMac = cardMac.clone();
        badMac[0] ^= 0x01;
        SecureDataList forged = new SecureDataList(
                SecureTagEntry.create(SecureTag.STATUS_WORD, StatusWord.NO_ERROR.toBytes()),
                SecureTagEntry.create(SecureTag.MAC, badMac));
        SessionCrypto refusing = channel();
        refusing.transceive(command, PAYLOAD);
        assertThrows(SeosException.class, () -> refusing.checkStatus(forged, StatusWord.NO_ERROR));
    }

    /** A secured response that carries an error status word, and objects the secure data can't hold. */
    @Test
    public void securedResponseParsing() {
        byte[] response = HexUtils.toBytes("99 02 6A 82 8E 08 0102030405060708");
        SecureDataList objects = SecureDataList.parseStrict(response);
        assertEquals(StatusWord.FILE_NOT_FOUND, StatusWord.parse(objects.findByTag(SecureTag.STATUS_WORD).data));
        assertNull(objects.findByTag(SecureTag.CRYPTOGRAM));
        assertArrayEquals(HexUtils.toBytes("99026A82"), objects.encodeWithoutMac());

        byte[] withUnknownTag = HexUtils.toBytes("53 01 00 99 02 90 00");
        assertThrows(SeosException.class, () -> SecureDataList.parseStrict(withUnknownTag));
        assertEquals(1, SecureDataList.parseLenient(withUnknownTag).items.size());
        assertThrows(SeosException.class, () -> SecureDataList.parseStrict(HexUtils.toBytes("85 10 00")));
    }

    @Test
    public void authenticationTemplateParsing() {
        TlvParser template = TlvParser.parse(HexUtils.toBytes("7F49 0C 06 01 01 86 07 AABBCCDDEEFF00"));
        assertTrue(template.hasTag(TlvParser.dataTag));
        assertArrayEquals(HexUtils.toBytes("AABBCCDDEEFF00"), template.getValue(TlvParser.dataTag));

        assertThrows(IllegalArgumentException.class, () -> TlvParser.parse(HexUtils.toBytes("7C 02 86 00")));
        assertThrows(SeosException.class, () -> TlvParser.parse(HexUtils.toBytes("7F49 05 86 07 AA")));
    }
}
