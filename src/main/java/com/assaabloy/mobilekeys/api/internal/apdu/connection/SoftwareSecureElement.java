package com.assaabloy.mobilekeys.api.internal.apdu.connection;

import com.assaabloy.mobilekeys.api.internal.apdu.ApduCommandList;
import com.assaabloy.mobilekeys.api.internal.apdu.ApduResponse;
import com.assaabloy.mobilekeys.api.internal.storage.Connector;
import com.assaabloy.mobilekeys.api.secureelement.AsynchronousUninstallParameters;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SeosMasterKeyDeriver;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;
import com.assaabloy.seos.ake.CommandProcessor;
import com.assaabloy.seos.ake.ResultFactory;
import com.assaabloy.seos.apdu.ApduParser;
import com.assaabloy.seos.keyset.CardRecord;
import com.assaabloy.seos.keyset.ChannelState;
import com.assaabloy.seos.response.ApduResponseReader;
import com.assaabloy.seos.session.AccessMode;
import com.assaabloy.seos.session.CardSession;
import com.assaabloy.seos.session.StatusWordException;
import com.assaabloy.seos.session.SessionHandler;
import com.assaabloy.seos.session2.CardStorage;
import com.assaabloy.seos.session2.DataGroup;
import com.assaabloy.seos.util.ByteSlice;
import com.assaabloy.seos.util.Either;
import com.assaabloy.seos.util.Result;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The secure element of the SDK: a software Seos applet in process. Each session (a reader session, or the SDK's own
 * basic channel) runs its command APDUs through the applet: ApduParser, CommandProcessor and its handlers,
 * ApduResponseReader, over one card storage.
 */
public final class SoftwareSecureElement implements SecureElementBridge, Connector {

    /** The Seos applet's AID. */
    static final byte[] SEOS_AID = HexUtils.toBytes("A0000004400001010001");

    private static final byte[] ATR = HexUtils.toBytes("3B8080010101");
    private static final int CHUNK_SIZE = 256;

    /**
     * The master key of the software cards' issuer; each card's admin keys are derived from it and the card's identity
     * (its OID; no diversifier), as SeosMasterKeyDeriver does for the party that administers the card (the endpoint
     * server).
     */
    static final byte[] ISSUER_MASTER_KEY = HexUtils.toBytes("4D6F62696C654B65797353656F734D4B");

    private final SessionHandler storage = new CardStorage(new Oid(SEOS_AID),
            new DataGroup(Result.<Oid>empty(), Result.<Oid>empty(), 0, new HashMap<String, ByteSlice>()),
            adminKeys(new Oid(SEOS_AID)));
    private final Channel basicChannel = new Channel();

    // the card's admin keys (global KEY_0), derived from the issuer's master key and the card's OID under the
    // algorithms its SELECT answers name (AES-128, SHA-256: the card's record uses no CMAC)
    private static SymmetricKeyPair adminKeys(Oid cardOid) {
        KeyDerivationResult keys = new SeosMasterKeyDeriver(CardStorage.ADMIN_KEY, cardOid, null,
                EncryptionAlgorithm.AES_128, HashAlgorithm.SHA_256).deriveFromMasterKey(
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ISSUER_MASTER_KEY), false);
        return new SymmetricKeyPair(keys.encryptionKey(), keys.macKey());
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public byte[] readAtr() {
        return ATR.clone();
    }

    @Override
    public void writeData(byte[] data) {
        throw new UnsupportedOperationException("The software secure element takes no raw data");
    }

    @Override
    public void selectApplet(String seosAid) {
        ApduResult result = basicChannel.process(new ApduCommand(0x00, 0xA4, 0x04, 0x00, HexUtils.toBytes(seosAid),
                256));
        if (!StatusWord.NO_ERROR.equals(result.statusWord())) {
            throw new StatusWordException("The applet " + seosAid + " could not be selected", result.statusWord());
        }
    }

    @Override
    public List<KeyNumber> listKeyNumbers(Oid seosApplicationId) {
        List<KeyNumber> keyNumbers = new ArrayList<>();
        synchronized (storage) {
            Result<CardRecord> record = storage.parse(seosApplicationId.tlvEncode());
            if (record.isPresent()) {
                for (KeyNumber keyNumber : KeyNumber.values()) {
                    if (record.get().authenticationKey(keyNumber).isPresent()
                            || record.get().akeKey(keyNumber).isPresent()) {
                        keyNumbers.add(keyNumber);
                    }
                }
            }
        }
        return keyNumbers;
    }

    @Override
    public ApduResponse sendCommands(ApduCommandList commands) {
        ApduResponse response = new ApduResponse();
        for (ApduCommand command : commands.commands) {
            response.results.add(basicChannel.process(command));
        }
        return response;
    }

    /**
     * Sends one command APDU to the applet on the basic channel and gives the response APDU (data and status word).
     */
    byte[] transceive(byte[] command) {
        return basicChannel.transceive(command);
    }

    @Override
    public Session openSession(final SessionParameters parameters) throws SessionException {
        // A reader-side Seos session (select, privacy, secure messaging) whose APDUs go to the applet.
        return new com.assaabloy.seos.access.SeosConnection(new com.assaabloy.seos.access.ApduConnection() {
            @Override
            public boolean requiresSelectAid() {
                return true;
            }

            @Override
            public byte[] transceive(byte[] commandApdu) {
                return SoftwareSecureElement.this.transceive(commandApdu);
            }
        }).establishSession(parameters);
    }

    @Override
    public ReaderSession openReaderSession(byte[] readerCertificate, boolean host) {
        return new Channel();
    }

    @Override
    public SecureElementConnection.UninstallResult uninstallAsync(AsynchronousUninstallParameters parameters) {
        // the software applet is not removed: its card data goes back to a fresh card's; nothing to report
        storage.reset();
        return null;
    }

    /** One session with the applet: its own card session, command processor and response buffer. */
    private final class Channel implements ReaderSession {

        private final CardSession session = new CardSession(SEOS_AID, storage, AccessMode.CONTACTLESS);
        private final ApduParser parser = new ApduParser();
        private final CommandProcessor processor = new CommandProcessor(false);
        private final ApduResponseReader reader = new ApduResponseReader(session, CHUNK_SIZE);
        private boolean open = true;

        @Override
        public synchronized boolean isSessionOpen() {
            return open;
        }

        @Override
        public ApduResult process(ApduCommand command) {
            return run(command.toBytes());
        }

        byte[] transceive(byte[] command) {
            return run(command).toBytes();
        }

        private ApduResult run(byte[] command) {
            synchronized (storage) {
                return runLocked(command);
            }
        }

        private ApduResult runLocked(byte[] command) {
            Either<String, ChannelState> decoded = parser.decode(command);
            if (!decoded.hasRight()) {
                return new ApduResult(new StatusWord(0x6700), new byte[0]);
            }
            ChannelState state = decoded.getRight();
            try {
                ResultFactory result = processor.process(state, session, true, session.isSelected());
                return reader.read(result.createResult(session), state.hasFlags2And3(), state.getOffset());
            } catch (StatusWordException e) {
                return new ApduResult(e.getStatusWord(), new byte[0]);
            } catch (SeosException e) {
                // a refused CREATE: SeosErrors.toException carries the status word in hex
                return new ApduResult(new StatusWord(Integer.parseInt(e.getMessage(), 16)), new byte[0]);
            }
        }

        @Override
        public synchronized void close() {
            open = false;
            session.reset();
        }
    }
}
