package com.assaabloy.seos.ake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.api.internal.apdu.connection.SoftwareSecureElement;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeysetImpl;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.auth.MasterAuthenticationKeyset;
import com.assaabloy.seos.access.commands.AuthenticatedKeyExchangeCommands.NoTerminalPrivacy;
import com.assaabloy.seos.access.commands.AuthenticatedKeyExchangeCommands.ReverseTerminalPrivacy;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.crypto.EccKeyPair;
import com.assaabloy.seos.access.crypto.EccPublicKey;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.domain.AkeCertificate;
import com.assaabloy.seos.access.domain.AkeKeysetObject;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SecureTagEntry;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.TlvDataObject;
import com.assaabloy.seos.access.internal.securechannel.TlvResponse;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.ecc.EccPublicKeyImpl;
import com.assaabloy.seos.key.aes.ProtectedKeyPair;
import com.assaabloy.seos.keyset.SeosKeyStore;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SymmetricKey;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AuthenticationKeysetFlags;
import com.assaabloy.seos.session2.CardStorage;
import com.assaabloy.seos.session2.KeyGenerator2;
import com.assaabloy.seos.util.ByteUtils;
import com.assaabloy.seos.util.Result;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The software Seos applet through the facade: a reader session opens on the first command APDU, the applet answers
 * a SELECT of the Seos AID with its FCI and 90 00 and an unknown instruction with 6D 00; a command that needs the
 * applet selected is refused (69 85) until the SELECT, and again once the session is closed; a PUT DATA without the
 * admin key's authentication is refused (69 82). A response longer than Le is chained: 61 xx tells how many bytes
 * GET RESPONSE still holds. A handler refuses parameters that aren't its own: SELECT of another AID or by another
 * P1 (69 99), PUT DATA to another P1 P2 than 3F FF (6A 86, before the authentication check).
 * The rules that change a card's data run on a card of their own (a second software secure element), so that the
 * SDK's card stays as fresh as the other tests expect it.
 */
@RunWith(RobolectricTestRunner.class)
public class SoftwareAppletTest {

    private static final String SELECT_SEOS = "00A404000AA000000440000101000100";
    private static final String GET_CHALLENGE = "0084000008";
    private static final String SELECT_FCI = "6F0C840AA0000004400001010001" + "9000";
    private static final Oid CARD = new Oid(HexUtils.toBytes("A0000004400001010001"));
    /** The master key of the software cards' issuer, from which a card's admin keys are derived (as a TSM does). */
    private static final byte[] ISSUER_MASTER_KEY = HexUtils.toBytes("4D6F62696C654B65797353656F734D4B");
    /** The keys of an application's keyset 4 (key reference 84: a key of the selected application). */
    private static final SymmetricKeyPair KEYS_4 = new SymmetricKeyPair(
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("000102030405060708090A0B0C0D0E0F")),
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, HexUtils.toBytes("F0E0D0C0B0A090807060504030201000")));
    private static final SymmetricAuthenticationKeyset KEYSET_4 = new SymmetricAuthenticationKeyset() {
        @Override
        public SymmetricKeyPair authenticationKeys(SelectionResult selectionResult) {
            return KEYS_4;
        }

        @Override
        public boolean isGlobalKeyReference() {
            return false;
        }

        @Override
        public byte keyReference() {
            return KeyNumber.KEY_4.keyReference(false);
        }
    };

    @Test
    public void readerSessionRunsApdusThroughTheApplet() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        assertEquals("6985", send(facade, GET_CHALLENGE));
        assertEquals("6F0C840AA0000004400001010001" + "9000", send(facade, SELECT_SEOS));
        assertEquals("6D00", send(facade, "00FF000000"));
        // the card's data objects are written only by its administrator (after mutual authentication)
        assertEquals("6982", send(facade, "00DB3FFF06DF300300414200"));
        String challenge = send(facade, GET_CHALLENGE);
        assertEquals(8 * 2 + 4, challenge.length());
        assertEquals("9000", challenge.substring(16));

        facade.closeReaderSession();
        assertEquals("6985", send(facade, GET_CHALLENGE));
        facade.closeReaderSession();
    }

    @Test
    public void longResponseIsChainedThroughGetResponse() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        // the FCI is 14 bytes: Le 05 gives the first 5 and 61 09
        assertEquals("6F0C840AA0" + "6109", send(facade, "00A404000AA000000440000101000105"));
        assertEquals("0000044000" + "6104", send(facade, "00C0000005"));
        assertEquals("01010001" + "9000", send(facade, "00C0000004"));

        facade.closeReaderSession();
    }

    @Test
    public void handlersRefuseParametersThatAreNotTheirs() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();

        assertEquals("6999", send(facade, "00A4040005A000000001"));
        assertEquals("6999", send(facade, "00A404000AA000000440000101000299"));
        assertEquals("6999", send(facade, "00A4000002"));
        assertEquals("6F0C840AA0000004400001010001" + "9000", send(facade, SELECT_SEOS));
        assertEquals("6A86", send(facade, "00DB000006DF300300414200"));
        assertEquals("6A86", send(facade, "00DB3F0006DF300300414200"));

        facade.closeReaderSession();
    }

    /**
     * Secure messaging (CLA 0C) needs a session that authenticated: before, the applet refuses it (69 82). The card's
     * data objects are PUT only by its administrator: plain PUT DATA is refused (69 82) until the mutual
     * authentication with the admin key; then the same PUT DATA under secure messaging is taken, its response wrapped
     * (status word 99 and MAC 8E, checked by the reader's secure channel), and GET DATA under secure messaging reads
     * the object back encrypted. The admin keyset's policy does not ask for secure messaging, so once authenticated a
     * plain PUT DATA is taken as well (as the endpoint server's sessions do).
     */
    @Test
    public void putDataNeedsTheAdminKeyAndSecureMessagingItsSession() throws Exception {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        String put = "00DB3FFF06" + "DF3003004142" + "00";

        assertEquals("6982", send(card, put));
        assertEquals("6982", send(card, "0CDB3FFF0A" + "8E080011223344556677" + "00"));

        SessionCrypto crypto = authenticateAsAdmin(card);
        assertEquals("9000", sendSecured(card, crypto, put));
        assertEquals("DF3003004142" + "9000", sendSecured(card, crypto, "00CB3FFF04" + "5C02DF30" + "00"));
        assertEquals("9000", send(card, "00DB3FFF06" + "DF3003004344" + "00"));
        assertEquals("DF3003004344" + "9000", send(card, "00CB3FFF04" + "5C02DF30" + "00"));
    }

    /**
     * A key (an ADF: its OID and metadata) that CREATE writes to the card is found by a later SELECT of its OID, the
     * reader's administrative SELECT (80 15): its answer names the key's OID. Before, the same SELECT falls back to
     * the card itself and names no OID.
     */
    @Test
    public void createdKeyIsFoundByALaterSelect() throws Exception {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        Oid key = new Oid(HexUtils.toBytes("2B06010499"));
        Command<SelectionResult> select = SelectionCommands.extendedSelectAdfWithPrivacy(new GenesisPrivacyKeyset(), key);

        assertNull(run(card, select).selectedAdf());
        assertEquals("9000", send(card, "80410C030D" + "06052B06010499" + "DF2003800141"));
        assertEquals(key, run(card, select).selectedAdf());
    }

    /**
     * A malformed command is answered with its status word and the session goes on: a PUT DATA whose data object
     * doesn't span the data field, and a CREATE whose TLV runs past its data or that names no OID (6A 80, the code
     * the CREATE's record builder fails with).
     */
    @Test
    public void malformedCommandsAreRefusedWithTheirStatusWord() {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        authenticateAsAdmin(card);

        assertEquals("6700", send(card, "00DB3FFF07" + "DF3003004142" + "FF" + "00"));
        assertEquals("6A80", send(card, "80410C0306" + "06052B060104" + "00"));
        assertEquals("6A80", send(card, "80410C0306" + "DF2003800141" + "00"));
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
    }

    /**
     * Secure messaging where the keyset's policy asks for it: the card's admin CREATEs an application and PUTs into it
     * (under secure messaging, its keys wrapped under the session's keys and MACed) its keyset 4, whose flags require
     * secure messaging. A session that authenticated with that keyset has a plain GET DATA refused (69 82); the same
     * command under secure messaging is answered.
     */
    @Test
    public void keysetThatRequiresSecureMessagingRefusesPlainCommands() {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        Command<SelectionResult> select = SelectionCommands.extendedSelectAdfWithPrivacy(new GenesisPrivacyKeyset(),
                new Oid(HexUtils.toBytes("2B06010498")));
        assertEquals("9000", send(card, "80410C0307" + "06052B06010498"));
        run(card, select);
        SessionCrypto admin = authenticateAsAdmin(card);
        KeyDerivationResult session = admin.getEstablishmentResult().derivationResult();
        byte[] put = keysetRequiringSecureMessaging(session.encryptionKey(), session.macKey()).tlvEncode();
        assertEquals("9000", sendSecured(card, admin, "00DB3FFF" + String.format("%02X", put.length)
                + HexUtils.toHex(put) + "00"));

        SessionCrypto crypto = authenticate(card, KEYSET_4, run(card, select));
        assertEquals("6982", send(card, "00CB3FFF04" + "5C02DF30" + "00"));
        assertEquals("9000", sendSecured(card, crypto, "00CB3FFF04" + "5C02DF30" + "00"));
    }

    /**
     * AKE in terminal mode: the reader relays the access library's AkeInTerminalMode commands between a terminal (an
     * applet of its own, which holds the terminal's keys and answers P1 82) and the card (P1 02), both with their
     * built-in (genesis) AKE keyset. The card checks the terminal's certificate and answers with its own under the
     * AKE's keys; the terminal derives the card session's keys from it. The reader's secure messaging with those keys
     * is taken by the card and its answer's MAC checks out: both hold the same session keys. Before the AKE the card
     * refuses secure messaging (69 82).
     */
    @Test
    public void terminalModeAkeGivesTheReaderTheCardSessionKeys() {
        ReaderSession terminal = new SoftwareSecureElement().openReaderSession(null, false);
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(terminal, SELECT_SEOS));
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        assertEquals("6982", send(card, "0CCB3FFF0A" + "8E080011223344556677" + "00"));
        KeyNumber key = KeyNumber.KEY_GENESIS_AKE;

        byte[] terminalKey = run(terminal, ReverseTerminalPrivacy.terminalEphemeralExchangeRequest(key, true));
        byte[] cardKey = run(card, ReverseTerminalPrivacy.cardEphemeralExchangeForward(terminalKey, key, true));
        byte[] terminalCertificate = run(terminal,
                ReverseTerminalPrivacy.terminalCertificateExchangeRequest(cardKey, key, true));
        byte[] cardCertificate = run(card,
                ReverseTerminalPrivacy.cardCertificateExchangeForward(terminalCertificate, key, true));
        SessionCrypto crypto = run(terminal,
                ReverseTerminalPrivacy.terminalSessionCryptoRequest(cardCertificate, key, true));

        assertEquals("9000", sendSecured(card, crypto, "00CB3FFF04" + "5C02DF30" + "00"));
    }

    /**
     * A terminal certificate that the card's IFD root key doesn't verify (here one signed by its own key) is refused
     * with 6A 80 at the AKE's certificate exchange, instead of the card's certificate.
     */
    @Test
    public void akeCertificateThatDoesNotVerifyIsRefused() {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        KeyNumber key = KeyNumber.KEY_GENESIS_AKE;
        EccKeyPair terminalKey = CardStorage.KEY_FACTORY.generateKeyPair();
        byte[] cardKey = run(card, ReverseTerminalPrivacy.cardEphemeralExchangeForward(
                terminalKey.getPublicKey().uncompressedPoint(), key, true));

        // the certificate under the key that the card derives from the two ephemeral keys (K0)
        EccKeyPair certified = CardStorage.KEY_FACTORY.generateKeyPair();
        byte[] certificate = AkeCertificate.create(certified.getPublicKey(), certified.getPrivateKey()).encoded();
        byte[] salt = ByteUtils.concat(new byte[]{0x09, 0x09},
                Arrays.copyOfRange(terminalKey.getPublicKey().uncompressedPoint(), 1, 9), Arrays.copyOfRange(cardKey, 1, 9));
        byte[] encrypted = terminalKey.deriveKeys(cardKey, salt, (byte) 0).get((byte) 0)
                .encrypt(certificate, new byte[16], true);
        assertEquals("6A80", send(card, HexUtils.toHex(ReverseTerminalPrivacy.cardCertificateExchangeForward(encrypted,
                key, true).createCommand(null).toBytes())));
    }

    /**
     * The reader's AKE without privacy (P1 41) with the card's genesis AKE keyset: the card's certificate is checked
     * with the reader keyset's confirmation key. With the genesis IFD root key, which signed it, the AKE completes and
     * the card takes the reader's secure messaging; with another key the certificate is refused.
     */
    @Test
    public void readerAkeChecksTheCardCertificateWithItsConfirmationKey() {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        AkeKeysetObject genesis = SeosKeyStore.createAkeKeyset(CardStorage.KEY_FACTORY);

        SessionCrypto crypto = run(card, NoTerminalPrivacy.command(readerKeyset(genesis.ifdRootKey()), false));
        assertEquals("9000", sendSecured(card, crypto, "00CB3FFF04" + "5C02DF30" + "00"));
        EccPublicKey otherKey = CardStorage.KEY_FACTORY.generateKeyPair().getPublicKey();
        assertThrows(SeosException.class, () -> run(card, NoTerminalPrivacy.command(readerKeyset(otherKey), false)));
    }

    /**
     * The card's AKE returns its key pair's public point (81) only when the command's P1 asks for it (bit 0x40): the
     * reader's AKE command with P1 01 instead of 41 is answered without it.
     */
    @Test
    public void cardAkeReturnsItsKeyOnlyWhenAsked() {
        ReaderSession card = new SoftwareSecureElement().openReaderSession(null, false);
        assertEquals(SELECT_FCI, send(card, SELECT_SEOS));
        String ake = HexUtils.toHex(NoTerminalPrivacy.command(readerKeyset(null), false).createCommand(null).toBytes())
                .toUpperCase();
        assertEquals("808741", ake.substring(0, 6));

        String answer = send(card, "808701" + ake.substring(6));
        assertEquals("9000", answer.substring(answer.length() - 4));
        TlvResponse response = ResponseChecker.parseTemplate(HexUtils.toBytes(answer.substring(0, answer.length() - 4)));
        assertFalse(response.contains(new SeosTag(0x81)));
    }

    /**
     * Through the facade, the AKE's certificate step is answered with the card's own status word when its cryptogram
     * can't be a certificate, and the session goes on: before the ephemeral key exchange 69 85; after it, 69 82 for a
     * cryptogram of 40 bytes (no whole number of blocks) and for one whose plain text has no padding.
     */
    @Test
    public void akeCryptogramThatDoesNotDecryptGetsAStatusWord() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        facade.closeReaderSession();
        KeyNumber key = KeyNumber.KEY_GENESIS_AKE;
        String blocks40 = HexUtils.toHex(ReverseTerminalPrivacy.cardCertificateExchangeForward(new byte[40], key, true)
                .createCommand(null).toBytes());
        assertEquals(SELECT_FCI, send(facade, SELECT_SEOS));
        assertEquals("6985", send(facade, blocks40));

        EccKeyPair terminalKey = CardStorage.KEY_FACTORY.generateKeyPair();
        Command<byte[]> exchange = ReverseTerminalPrivacy.cardEphemeralExchangeForward(
                terminalKey.getPublicKey().uncompressedPoint(), key, true);
        String answer = send(facade, HexUtils.toHex(exchange.createCommand(null).toBytes()));
        byte[] cardKey = exchange.parseResponse(HexUtils.toBytes(answer.substring(0, answer.length() - 4)));
        byte[] salt = ByteUtils.concat(new byte[]{0x09, 0x09},
                Arrays.copyOfRange(terminalKey.getPublicKey().uncompressedPoint(), 1, 9), Arrays.copyOfRange(cardKey, 1, 9));
        byte[] unpadded = terminalKey.deriveKeys(cardKey, salt, (byte) 0).get((byte) 0)
                .encrypt(new byte[16], new byte[16], false);
        assertEquals("6982", send(facade, blocks40));
        assertEquals("6982", send(facade, HexUtils.toHex(ReverseTerminalPrivacy.cardCertificateExchangeForward(unpadded,
                key, true).createCommand(null).toBytes())));
        assertEquals(SELECT_FCI, send(facade, SELECT_SEOS));
        facade.closeReaderSession();
    }

    private static String send(MobileKeysApiFacade facade, String command) throws Exception {
        return HexUtils.toHex(facade.processApdu(HexUtils.toBytes(command))).toUpperCase();
    }

    private static String send(ReaderSession card, String command) {
        return HexUtils.toHex(card.process(ApduCommand.parse(HexUtils.toBytes(command))).toBytes()).toUpperCase();
    }

    private static <T> T run(ReaderSession card, Command<T> command) {
        String response = send(card, HexUtils.toHex(command.createCommand(null).toBytes()));
        assertEquals("9000", response.substring(response.length() - 4));
        return command.parseResponse(HexUtils.toBytes(response.substring(0, response.length() - 4)));
    }

    // the reader's keyset for the card's genesis AKE keyset: its certificate and key, a fresh terminal key
    private static AsymmetricAuthenticationKeyset readerKeyset(EccPublicKey confirmationKey) {
        AkeKeysetObject genesis = SeosKeyStore.createAkeKeyset(CardStorage.KEY_FACTORY);
        byte[] certified = CertificateValidator.create(false, null, genesis, genesis.certificate().encoded())
                .getPublicPoint();
        return new AsymmetricAuthenticationKeysetImpl(KeyNumber.KEY_GENESIS_AKE.keyReference(true), false,
                genesis.certificate(), confirmationKey, new ProtectedKeyPair(new EccPublicKeyImpl(certified),
                CardStorage.KEY_FACTORY.createPrivateKey(genesis.privateKey().getBytes())),
                CardStorage.KEY_FACTORY.generateKeyPair());
    }

    // keyset 4 of an application, with KEYS_4, its flags asking for secure messaging, as PUT DATA writes it: its flags,
    // its keys wrapped under the session's encryption key and the MAC (8 bytes) of both under its MAC key
    private static com.assaabloy.seos.keyset.AuthenticationKeyset keysetRequiringSecureMessaging(SymmetricKey encryptionKey,
            SymmetricKey macKey) {
        byte[] flags = new AuthenticationKeysetFlags.Builder().withContact(true).withContactless(true).build().encodeRaw();
        flags[1] |= 0x24;
        byte[] wrapped = new SymmetricKeyBc(EncryptionAlgorithm.AES_128, encryptionKey.getBytes())
                .protect(Arrays.asList(KEYS_4.encryptionKey(), KEYS_4.macKey()));
        com.assaabloy.seos.keyset.AuthenticationKeyset keyset = keyset4(flags, wrapped, new byte[0]);
        return keyset4(flags, wrapped, Arrays.copyOf(macKey.cmac(keyset.seosData()), 8));
    }

    private static com.assaabloy.seos.keyset.AuthenticationKeyset keyset4(byte[] flags, byte[] keys, byte[] mac) {
        return new com.assaabloy.seos.keyset.AuthenticationKeyset(KeyNumber.KEY_4,
                AuthenticationKeysetFlags.fromKeysetData(flags), EncryptionAlgorithm.AES_128, Arrays.copyOf(keys, 16),
                Arrays.copyOfRange(keys, 16, 32), Result.<byte[]>empty(), Result.<byte[]>empty(), mac,
                CardStorage.KEY_FACTORY, KeyGenerator2.INSTANCE);
    }

    // GENERAL AUTHENTICATE for a challenge, then the mutual authentication with the card's admin keys (global key 0,
    // derived from the issuer's master key and the card's OID), as the endpoint server does: the reader's session crypto
    private static SessionCrypto authenticateAsAdmin(ReaderSession card) {
        MasterAuthenticationKeyset admin = MasterAuthenticationKeyset.globalMaster(KeyNumber.KEY_0,
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ISSUER_MASTER_KEY), CARD, null);
        return authenticate(card, admin, new SelectionResult(
                new AlgorithmInfo(EncryptionAlgorithm.AES_128, HashAlgorithm.SHA_256), CARD, null));
    }

    private static SessionCrypto authenticate(ReaderSession card, SymmetricAuthenticationKeyset keyset,
            SelectionResult selection) {
        String challenge = send(card, HexUtils.toHex(SeosApduFactory.getChallengeCommand(keyset.keyReference(),
                new TlvDataObject(ResponseChecker.DERIVED_KEY).encode()).toBytes()));
        byte[] rndIcc = ResponseChecker.parseTemplate(HexUtils.toBytes(challenge.substring(0, challenge.length() - 4)))
                .getValue(ResponseChecker.DERIVED_KEY);
        return run(card, SelectionCommands.generalAuthenticateMutualAuthentication(keyset, rndIcc, selection, true));
    }

    // the command under secure messaging (CLA 0C, cryptogram, Le and MAC); the response's MAC and status word are
    // checked and its cryptogram decrypted: gives the plain response data and status word
    private static String sendSecured(ReaderSession card, SessionCrypto crypto, String command) {
        ApduCommand plain = ApduCommand.parse(HexUtils.toBytes(command));
        ApduCommand header = new ApduCommand(plain.cla() | 0x0C, plain.ins(), plain.p1(), plain.p2(), null,
                ApduCommand.NO_LE);
        String response = send(card, HexUtils.toHex(new ApduCommand(header.cla(), plain.ins(), plain.p1(), plain.p2(),
                crypto.transceive(header, plain.data()).encode(), 256).toBytes()));
        StatusWord statusWord = StatusWord.parse(HexUtils.toBytes(response.substring(response.length() - 4)));
        SecureDataList objects = SecureDataList.parseStrict(HexUtils.toBytes(response.substring(0, response.length() - 4)));
        crypto.checkStatus(objects, statusWord);
        SecureTagEntry cryptogram = objects.findByTag(SecureDataList.SecureTag.CRYPTOGRAM);
        return (cryptogram == null ? "" : HexUtils.toHex(crypto.decrypt(cryptogram.data)).toUpperCase())
                + statusWord.toHexString().toUpperCase();
    }
}
