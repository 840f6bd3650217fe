package com.assaabloy.seos.access;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.OtpValue;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.auth.SessionCryptogram;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SecureTagEntry;
import com.assaabloy.seos.access.internal.securechannel.SecureChannel;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sessions through {@link SeosConnection}: the SELECT encodings, mutual authentication (GENERAL AUTHENTICATE) into a
 * secure-messaging session, and a card's error status word in a command result.
 */
@RunWith(RobolectricTestRunner.class)
public class SeosSessionTest {

    private static final SymmetricKeyPair KEYS = new SymmetricKeyPair(
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("000102030405060708090A0B0C0D0E0F")),
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("F0E0D0C0B0A090807060504030201000")));
    private static final byte[] RND_ICC = HexUtils.toBytes("1112131415161718");
    private static final byte[] K_ICC = HexUtils.toBytes("2122232425262728292A2B2C2D2E2F30");
    private static final byte[] SELECTION = HexUtils.toBytes("CD020907" + "06032B0601" + "CF0401020304");
    private static final byte[] OTP_TEMPLATE = HexUtils.toBytes("BF40088F06010203040506");

    private static final SymmetricAuthenticationKeyset KEYSET = new SymmetricAuthenticationKeyset() {
        @Override
        public SymmetricKeyPair authenticationKeys(SelectionResult selectionResult) {
            return KEYS;
        }

        @Override
        public boolean isGlobalKeyReference() {
            return false;
        }

        @Override
        public byte keyReference() {
            return (byte) 0x81;
        }
    };

    /** A card that selects in plain, authenticates with {@link #KEYS} and answers GET DATA of the OTP template. */
    private static class Card implements ApduConnection {
        final List<String> commands = new ArrayList<>();
        byte[] getDataAnswer = concat(OTP_TEMPLATE, StatusWord.NO_ERROR.toBytes());
        SecureChannel session;

        @Override
        public boolean requiresSelectAid() {
            return true;
        }

        @Override
        public byte[] transceive(byte[] apdu) {
            commands.add(HexUtils.toHex(apdu));
            int ins = apdu[1] & 0xFF;
            byte[] data = apdu.length > 5 ? Arrays.copyOfRange(apdu, 5, 5 + (apdu[4] & 0xFF)) : new byte[0];
            if (ins == 0xA4) {
                return StatusWord.NO_ERROR.toBytes();
            }
            if (ins == 0xA5) {
                return concat(SELECTION, StatusWord.NO_ERROR.toBytes());
            }
            if (ins == 0x87 && data[2] == (byte) 0x81) {
                return concat(HexUtils.toBytes("7C0A8108"), RND_ICC, StatusWord.NO_ERROR.toBytes());
            }
            if (ins == 0x87) {
                return authenticate(Arrays.copyOfRange(data, 4, data.length));
            }
            if (session == null) {
                return getDataAnswer;
            }
            return secured(Arrays.copyOf(apdu, 4), data);
        }

        private byte[] authenticate(byte[] cryptogram) {
            byte[] encrypted = Arrays.copyOf(cryptogram, 32);
            assertArrayEquals(Arrays.copyOf(KEYS.macKey().cmac(encrypted), 8), Arrays.copyOfRange(cryptogram, 32, 40));
            byte[] plain = KEYS.encryptionKey().decrypt(encrypted, new byte[16], false);
            assertArrayEquals(RND_ICC, Arrays.copyOf(plain, 8));
            byte[] rndIfd = Arrays.copyOfRange(plain, 8, 16);
            byte[] kIfd = Arrays.copyOfRange(plain, 16, 32);
            session = (SecureChannel) SessionCryptogram.establish(KEYS, RND_ICC, rndIfd, kIfd, K_ICC).sessionCrypto();
            return concat(SessionCryptogram.create(KEYS, rndIfd, RND_ICC, K_ICC).encode(), StatusWord.NO_ERROR.toBytes());
        }

        private byte[] secured(byte[] header, byte[] data) {
            SecureDataList objects = SecureDataList.parseStrict(data);
            SecureTagEntry cryptogram = objects.findByTag(SecureDataList.SecureTag.CRYPTOGRAM);
            byte[] macInput = concat(cryptogram.encode(), objects.findByTag(SecureDataList.SecureTag.LENGTH_EXPECTED).encode());
            assertArrayEquals(session.wrapData(header, macInput), objects.findByTag(SecureDataList.SecureTag.MAC).data);
            assertArrayEquals(HexUtils.toBytes("5C02BF40"), session.decrypt(cryptogram.data));
            SecureDataList response = new SecureDataList(
                    SecureTagEntry.create(SecureDataList.SecureTag.CRYPTOGRAM, session.encrypt(OTP_TEMPLATE)),
                    SecureTagEntry.create(SecureDataList.SecureTag.STATUS_WORD, StatusWord.NO_ERROR.toBytes()));
            byte[] mac = session.macData(response.encode());
            return concat(response.encode(), new FluentOutputStream().write(0x8E).writeLength(8).write(mac).toByteArray(),
                    StatusWord.NO_ERROR.toBytes());
        }
    }

    private static byte[] concat(byte[]... parts) {
        FluentOutputStream out = new FluentOutputStream();
        for (byte[] part : parts) {
            out.write(part);
        }
        return out.toByteArray();
    }

    private static SessionParameters.Builder selectAdf() {
        return new SessionParameters.Builder()
                .setSelection(Select.selectAdf(new Oid(HexUtils.toBytes("2B0601"))))
                .setPrivacyKeyset(new DisabledPrivacyKeyset(KeyNumber.KEY_0));
    }

    @Test
    public void selectCommandsNameTheApplicationAndThePrivacyKey() {
        assertEquals("00A404000AA000000440000101000100",
                HexUtils.toHex(SelectionCommands.selectSeosByAID().createCommand(null).toBytes()));
        assertEquals("80A50480020D0000", HexUtils.toHex(SelectionCommands.selectGdfWithPrivacy(
                new DisabledPrivacyKeyset(KeyNumber.KEY_0)).createCommand(null).toBytes()));
        assertEquals("80A504800506032B060100", HexUtils.toHex(SelectionCommands.selectAdfWithPrivacy(
                new DisabledPrivacyKeyset(KeyNumber.KEY_0), new Oid(HexUtils.toBytes("2B0601"))).createCommand(null).toBytes()));
    }

    @Test
    public void mutualAuthenticationOpensASecureMessagingSession() throws Exception {
        Card card = new Card();
        Session session = new SeosConnection(card).establishSession(selectAdf().setAuthenticationKeyset(KEYSET).build());

        assertEquals("2B0601", session.selectionResult().selectedAdf().value());
        String authenticate = card.commands.get(3);
        assertEquals("808700812C7C2A8228", authenticate.substring(0, 18));

        CommandResult<OtpValue> otp = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));
        assertEquals(CommandResult.Status.SUCCESS, otp.status());
        assertEquals("123456", otp.responseData().formatted());
        assertEquals("0C", card.commands.get(4).substring(0, 2));
    }

    @Test
    public void aTamperedCardCryptogramIsRefused() {
        Card card = new Card() {
            @Override
            public byte[] transceive(byte[] apdu) {
                byte[] response = super.transceive(apdu);
                if ((apdu[1] & 0xFF) == 0x87 && apdu[7] == (byte) 0x82) {
                    response[10] ^= 0x01;
                }
                return response;
            }
        };
        assertThrows(SeosException.class, () ->
                new SeosConnection(card).establishSession(selectAdf().setAuthenticationKeyset(KEYSET).build()));
    }

    @Test
    public void anErrorStatusWordGivesAFailedResultWithoutData() throws Exception {
        Card card = new Card();
        card.getDataAnswer = StatusWord.FILE_NOT_FOUND.toBytes();
        Session session = new SeosConnection(card).establishSession(selectAdf().build());

        CommandResult<OtpValue> result = session.execute(Commands.getSeosObject(SeosObjects.OTP_VALUE));
        assertEquals(CommandResult.Status.FAILURE, result.status());
        assertEquals(StatusWord.FILE_NOT_FOUND, result.statusWord());
        assertFalse(result.hasResponseData());
    }
}
