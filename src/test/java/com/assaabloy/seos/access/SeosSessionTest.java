package com.assaabloy.seos.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.assaabloy.mobilekeys.api.internal.apdu.connection.SoftwareSecureElement;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.auth.DisabledPrivacyKeyset;
import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;
import com.assaabloy.seos.access.auth.MasterAuthenticationKeyset;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.Diversifier;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.TlvDataObject;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sessions through {@link SeosConnection} on the project's own card, the software Seos applet (SoftwareSecureElement,
 * a reader session on it): the SELECT encodings; a session that the card's admin key authenticated runs its commands
 * under secure messaging; a card cryptogram that was changed on its way is refused; a card's error status word gives a
 * failed command result.
 */
@RunWith(RobolectricTestRunner.class)
public class SeosSessionTest {

    private static final Oid CARD = new Oid(HexUtils.toBytes("A0000004400001010001"));
    /** The master key of the software cards' issuer, from which a card's admin keys are derived (as a TSM does). */
    private static final byte[] ISSUER_MASTER_KEY = HexUtils.toBytes("4D6F62696C654B65797353656F734D4B");
    private static final MasterAuthenticationKeyset ADMIN = MasterAuthenticationKeyset.globalMaster(KeyNumber.KEY_0,
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ISSUER_MASTER_KEY), CARD, null);
    /** The card as its administrator authenticates to it: its identity and the algorithms its SELECT names. */
    private static final SelectionResult ADMIN_SELECTION = new SelectionResult(
            new AlgorithmInfo(EncryptionAlgorithm.AES_128, HashAlgorithm.SHA_256), CARD, null);
    /** The SDK's own session on its card: the GDF, selected with the genesis privacy keys. */
    private static final SessionParameters GDF = new SessionParameters.Builder()
            .setSelection(Select.selectGdf())
            .setPrivacyKeyset(new GenesisPrivacyKeyset())
            .build();

    /** A reader session on a software card; the command APDUs it sent are kept. */
    private static final class Card implements ApduConnection {
        final ReaderSession channel = new SoftwareSecureElement().openReaderSession(null, false);
        final List<String> commands = new ArrayList<>();

        @Override
        public boolean requiresSelectAid() {
            return true;
        }

        @Override
        public byte[] transceive(byte[] apdu) {
            commands.add(HexUtils.toHex(apdu).toUpperCase());
            return channel.process(ApduCommand.parse(apdu)).toBytes();
        }

        <T> byte[] answer(Command<T> command, SelectionResult selection) {
            byte[] response = transceive(command.createCommand(selection).toBytes());
            assertEquals("9000", HexUtils.toHex(Arrays.copyOfRange(response, response.length - 2, response.length)));
            return Arrays.copyOf(response, response.length - 2);
        }

        // the card's challenge for the admin key, asked as the endpoint server asks it
        byte[] challenge() {
            byte[] response = transceive(SeosApduFactory.getChallengeCommand(ADMIN.keyReference(),
                    new TlvDataObject(ResponseChecker.DERIVED_KEY).encode()).toBytes());
            return ResponseChecker.parseTemplate(Arrays.copyOf(response, response.length - 2))
                    .getValue(ResponseChecker.DERIVED_KEY);
        }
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

    /**
     * A session with the card's admin keyset: establishSession selects the GDF with the genesis privacy keys, asks the
     * card's challenge and mutually authenticates with the keys derived from what the card's SELECT answered; its GET
     * DATA goes under secure messaging (CLA 0C) and reads the endpoint parameters that a plain session reads. A keyset
     * whose master key the card doesn't know gets the card's cryptogram refused.
     */
    @Test
    public void sessionWithTheAdminKeysetRunsUnderSecureMessaging() throws Exception {
        Card card = new Card();
        EndpointParameters expected = new SeosConnection(card).establishSession(GDF)
                .execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS)).responseData();
        Session secured = new SeosConnection(card).establishSession(authenticatedBy(ADMIN));
        CommandResult<EndpointParameters> parameters = secured.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));

        assertEquals(StatusWord.NO_ERROR, parameters.statusWord());
        assertEquals("0C", card.commands.get(card.commands.size() - 1).substring(0, 2));
        assertEquals(HexUtils.toHex(expected.seosData()), HexUtils.toHex(parameters.responseData().seosData()));
        MasterAuthenticationKeyset wrong = MasterAuthenticationKeyset.globalMaster(KeyNumber.KEY_0,
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, new byte[16]), CARD, null);
        assertEquals("MAC verification failed", assertThrows(SeosException.class,
                () -> new SeosConnection(card).establishSession(authenticatedBy(wrong))).getMessage());
        // a keyset used before on a selection with another diversifier authenticates with the card's own
        MasterAuthenticationKeyset reused = MasterAuthenticationKeyset.globalMaster(KeyNumber.KEY_0,
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ISSUER_MASTER_KEY), CARD, null);
        reused.authenticationKeys(new SelectionResult(ADMIN_SELECTION.algorithmInfo(), CARD, new Diversifier(new byte[8])));
        new SeosConnection(card).establishSession(authenticatedBy(reused));
        // a session that must run under secure messaging can't go without an authentication keyset
        assertThrows(SessionException.class, () -> new SeosConnection(card).establishSession(new SessionParameters.Builder()
                .setSelection(Select.selectGdf()).setPrivacyKeyset(new GenesisPrivacyKeyset()).setRequireSecureMessaging(true).build()));
    }

    private static SessionParameters authenticatedBy(MasterAuthenticationKeyset keyset) {
        return new SessionParameters.Builder().setSelection(Select.selectGdf())
                .setPrivacyKeyset(new GenesisPrivacyKeyset()).setAuthenticationKeyset(keyset).build();
    }

    @Test
    public void aTamperedCardCryptogramIsRefused() throws Exception {
        Card card = new Card();
        new SeosConnection(card).establishSession(GDF);
        Command<SessionCrypto> authenticate = SelectionCommands.generalAuthenticateMutualAuthentication(ADMIN,
                card.challenge(), ADMIN_SELECTION, true);
        byte[] answer = card.answer(authenticate, ADMIN_SELECTION);
        answer[10] ^= 0x01;

        assertThrows(SeosException.class, () -> authenticate.parseResponse(answer));
    }

    /** A command the card refuses (its session was closed: 69 85) gives a failed result with that status word. */
    @Test
    public void anErrorStatusWordGivesAFailedResultWithoutData() throws Exception {
        Card card = new Card();
        Session session = new SeosConnection(card).establishSession(GDF);
        card.channel.close();

        CommandResult<EndpointParameters> result = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        assertEquals(CommandResult.Status.FAILURE, result.status());
        assertEquals(StatusWord.CONDITIONS_NOT_SATISFIED, result.statusWord());
        assertFalse(result.hasResponseData());
    }
}
