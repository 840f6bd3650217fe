package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Terminal mode, to the card: the second AKE step with privacy carrying the terminal's encrypted certificate,
 * 80 87 02 P2 (the key reference), data 7C { 80 E(K0, terminal certificate) }. Returns the card's answer as it came,
 * 7F49 { 80 E(K1, card certificate) }, for the terminal.
 */
class AkeInTerminalModeCertificateExchangeToCard implements Command<byte[]> {

    private final byte[] terminalCertificate;
    private final byte keyReference;

    AkeInTerminalModeCertificateExchangeToCard(byte[] terminalCertificate, KeyNumber keyNumber, boolean isCertificateBasedId) {
        this.terminalCertificate = terminalCertificate.clone();
        this.keyReference = keyNumber.keyReference(isCertificateBasedId);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(AkeCommand.P1_AKE_WITH_PRIVACY, keyReference,
                AkeCommand.template(AkeCommand.CERTIFICATE_TAG, terminalCertificate));
    }

    @Override
    public byte[] parseResponse(byte[] responseData) {
        return responseData.clone();
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
