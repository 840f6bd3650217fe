package com.assaabloy.seos.access;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.auth.AuthenticationKeyset;
import com.assaabloy.seos.access.auth.PrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.SelectionCommands;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.SecureDataList;
import com.assaabloy.seos.access.internal.securechannel.SecureTagEntry;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.Arrays;

/**
 * A session on an {@link ApduConnection}: it selects (with the privacy keys), authenticates (symmetric mutual
 * authentication) and then sends each command plain, or through secure messaging once a session crypto is in place
 * (CLA | 0C, data = cryptogram 85, Le 97 and MAC 8E; the response carries cryptogram, status word 99 and MAC).
 */
final class SessionImpl implements Session {

    private static final int CLA_SECURE_MESSAGING = 0x0C;

    private final ApduConnection apduConnection;
    private final boolean requireSecureMessaging;
    private SelectionResult selectionResult;
    private SessionCrypto sessionCrypto;
    private boolean open = true;

    SessionImpl(ApduConnection apduConnection, boolean requireSecureMessaging) {
        this.apduConnection = apduConnection;
        this.requireSecureMessaging = requireSecureMessaging;
    }

    void establishSession(SessionParameters parameters, TerminalAkeParameters terminalAkeParameters) throws SessionException {
        select(parameters);
        if (terminalAkeParameters != null) {
            throw new SessionException(SessionException.Phase.AUTHENTICATION, "Terminal AKE is not available");
        }
        AuthenticationKeyset keyset = parameters.getAuthenticationKeyset();
        if (keyset == null) {
            if (requireSecureMessaging) {
                throw new SessionException(SessionException.Phase.AUTHENTICATION, "Secure messaging needs an authentication keyset");
            }
            return;
        }
        if (!(keyset instanceof SymmetricAuthenticationKeyset)) {
            throw new SessionException(SessionException.Phase.AUTHENTICATION, "Unsupported authentication keyset " + keyset);
        }
        SymmetricAuthenticationKeyset symmetric = (SymmetricAuthenticationKeyset) keyset;
        CommandResult<byte[]> challenge = execute(SelectionCommands.generalAuthenticateGetChallenge(symmetric));
        if (challenge.status() != CommandResult.Status.SUCCESS || !challenge.hasResponseData()) {
            throw new SessionException(SessionException.Phase.AUTHENTICATION, "GET CHALLENGE failed: " + challenge);
        }
        CommandResult<SessionCrypto> authentication = execute(SelectionCommands.generalAuthenticateMutualAuthentication(
                symmetric, challenge.responseData(), selectionResult, true));
        if (authentication.status() != CommandResult.Status.SUCCESS || !authentication.hasResponseData()) {
            throw new SessionException(SessionException.Phase.AUTHENTICATION, "Mutual authentication failed: " + authentication);
        }
        sessionCrypto = authentication.responseData();
    }

    void resumeSession(SelectionResult selectionResult, SessionEstablishmentResult establishmentResult, boolean finish) {
        this.selectionResult = selectionResult;
        this.sessionCrypto = establishmentResult.sessionCrypto();
        if (finish) {
            sessionCrypto.finish();
        }
    }

    private void select(SessionParameters parameters) throws SessionException {
        Select selection = parameters.getSelection();
        PrivacyKeyset privacyKeyset = parameters.getPrivacyKeyset();
        if (privacyKeyset == null) {
            CommandResult<Void> result = execute(SelectionCommands.selectGdf());
            if (result.status() != CommandResult.Status.SUCCESS) {
                throw new SessionException(SessionException.Phase.SELECT_SEOS, "SELECT GDF failed: " + result);
            }
            return;
        }
        Command<SelectionResult> command;
        switch (selection == null ? Select.Type.GDF : selection.type()) {
            case ADF:
                command = SelectionCommands.selectAdfWithPrivacy(privacyKeyset, selection.adfOid(), selection.additionalAdfOids());
                break;
            case EXTENDED_ADF:
                command = SelectionCommands.extendedSelectAdfWithPrivacy(privacyKeyset, selection.adfOid(),
                        selection.additionalAdfOids());
                break;
            default:
                command = SelectionCommands.selectGdfWithPrivacy(privacyKeyset);
                break;
        }
        CommandResult<SelectionResult> result = execute(command);
        if (result.status() != CommandResult.Status.SUCCESS || !result.hasResponseData()) {
            throw new SessionException(SessionException.Phase.SELECT_SEOS, "Selection failed: " + result);
        }
        selectionResult = result.responseData();
    }

    @Override
    public SelectionResult selectionResult() {
        return selectionResult;
    }

    @Override
    public void reSelect(SessionParameters parameters) throws SessionException {
        sessionCrypto = null;
        establishSession(parameters, null);
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public <T> CommandResult<T> execute(Command<T> command) {
        if (!open) {
            throw new IllegalStateException("The session is closed");
        }
        ApduCommand apdu = command.createCommand(selectionResult);
        boolean secured = sessionCrypto != null && command.supportsSecureMessaging();
        if (secured) {
            ApduCommand header = new ApduCommand(apdu.cla() | CLA_SECURE_MESSAGING, apdu.ins(), apdu.p1(), apdu.p2(), null,
                    ApduCommand.NO_LE);
            SecureDataList request = sessionCrypto.transceive(header, apdu.data());
            apdu = new ApduCommand(header.cla(), apdu.ins(), apdu.p1(), apdu.p2(), request.encode(), 256);
        }
        byte[] response;
        try {
            response = apduConnection.transceive(apdu.toBytes());
        } catch (IOException e) {
            throw new SeosException("Transmission failed: " + e.getMessage(), e);
        }
        if (response == null || response.length < 2) {
            throw new SeosException("Response without status word");
        }
        StatusWord statusWord = StatusWord.parse(Arrays.copyOfRange(response, response.length - 2, response.length));
        byte[] data = Arrays.copyOf(response, response.length - 2);
        if (secured && data.length == 0 && StatusWord.NO_ERROR.equals(statusWord)) {
            throw new SeosException("Secured response without secure data objects");
        }
        if (secured && data.length > 0) {
            SecureDataList objects = SecureDataList.parseStrict(data);
            sessionCrypto.checkStatus(objects, statusWord);
            SecureTagEntry cryptogram = objects.findByTag(SecureDataList.SecureTag.CRYPTOGRAM);
            data = cryptogram == null ? new byte[0] : sessionCrypto.decrypt(cryptogram.data);
        }
        if (!StatusWord.NO_ERROR.equals(statusWord)) {
            return new CommandResult<>(statusWord, null);
        }
        return new CommandResult<>(statusWord, command.parseResponse(data));
    }

    @Override
    public void close() {
        open = false;
        sessionCrypto = null;
    }
}
