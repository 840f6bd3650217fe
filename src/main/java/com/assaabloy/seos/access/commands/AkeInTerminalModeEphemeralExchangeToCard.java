package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;

/**
 * Terminal mode, to the card: the first AKE step with privacy carrying the terminal's ephemeral key,
 * 80 87 02 P2 (the key reference), data 7C { 81 terminal ephemeral key }. The card answers 7F49 { 81 card ephemeral
 * key }, which this command returns.
 */
class AkeInTerminalModeEphemeralExchangeToCard implements Command<byte[]> {

    private final byte[] terminalEphemeralKey;
    private final byte keyReference;

    AkeInTerminalModeEphemeralExchangeToCard(byte[] terminalEphemeralKey, KeyNumber keyNumber, boolean isCertificateBasedId) {
        this.terminalEphemeralKey = terminalEphemeralKey.clone();
        this.keyReference = keyNumber.keyReference(isCertificateBasedId);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(AkeCommand.P1_AKE_WITH_PRIVACY, keyReference,
                AkeCommand.template(AkeCommand.PUBLIC_KEY_TAG, terminalEphemeralKey));
    }

    @Override
    public byte[] parseResponse(byte[] responseData) {
        return ResponseChecker.parseTemplate(responseData).get(AkeCommand.PUBLIC_KEY_TAG);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
