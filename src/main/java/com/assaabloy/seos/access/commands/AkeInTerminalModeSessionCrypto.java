package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;
import com.assaabloy.seos.access.internal.securechannel.SessionCryptoFactory;

import java.util.Arrays;

/**
 * Terminal mode, to the terminal (in its secure session): hands over the card's answer to the certificate exchange,
 * 80 87 82 P2 (the key reference), data 7C { 80 E(K1, card certificate) }. The terminal derives the card session's
 * keys and answers 7F49 { 83 S-ENC || S-MAC }, from which this command makes the card session's crypto.
 */
class AkeInTerminalModeSessionCrypto implements Command<SessionCrypto> {

    private final byte[] cardResponse;
    private final byte keyReference;

    AkeInTerminalModeSessionCrypto(byte[] cardResponse, KeyNumber keyNumber, boolean isCertificateBasedId) {
        this.cardResponse = cardResponse.clone();
        this.keyReference = keyNumber.keyReference(isCertificateBasedId);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(AkeInTerminalModeEphemeralExchangeToTerminal.P1_TERMINAL_MODE, keyReference,
                AkeCommand.template(AkeCommand.CERTIFICATE_TAG,
                        ResponseChecker.parseTemplate(cardResponse).get(AkeCommand.CERTIFICATE_TAG)));
    }

    @Override
    public SessionCrypto parseResponse(byte[] responseData) {
        byte[] keys = ResponseChecker.parseTemplate(responseData).get(ResponseChecker.DERIVED_KEY);
        EncryptionAlgorithm algorithm = EncryptionAlgorithm.AES_128;
        int keySize = algorithm.keySize();
        return SessionCryptoFactory.create(new SessionEstablishmentResult(algorithm, new KeyDerivationResult(
                new SymmetricKeyBc(algorithm, Arrays.copyOfRange(keys, 0, keySize)),
                new SymmetricKeyBc(algorithm, Arrays.copyOfRange(keys, keySize, 2 * keySize))),
                new byte[algorithm.blockSize()]));
    }

    @Override
    public boolean supportsSecureMessaging() {
        return true;
    }
}
