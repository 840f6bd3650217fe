package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;

/**
 * Terminal mode, to the terminal (in its secure session): hands over the card's ephemeral key,
 * 80 87 82 P2 (the key reference), data 7C { 81 card ephemeral key }. The terminal answers
 * 7F49 { 80 E(K0, terminal certificate) }; this command returns that encrypted certificate.
 */
class AkeInTerminalModeCertificateExchangeToTerminal implements Command<byte[]> {

    private final byte[] cardEphemeralKey;
    private final byte keyReference;

    AkeInTerminalModeCertificateExchangeToTerminal(byte[] cardEphemeralKey, KeyNumber keyNumber, boolean isCertificateBasedId) {
        this.cardEphemeralKey = cardEphemeralKey.clone();
        this.keyReference = keyNumber.keyReference(isCertificateBasedId);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(AkeInTerminalModeEphemeralExchangeToTerminal.P1_TERMINAL_MODE, keyReference,
                AkeCommand.template(AkeCommand.PUBLIC_KEY_TAG, cardEphemeralKey));
    }

    @Override
    public byte[] parseResponse(byte[] responseData) {
        return ResponseChecker.parseTemplate(responseData).get(AkeCommand.CERTIFICATE_TAG);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return true;
    }
}
