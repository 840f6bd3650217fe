package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;

/**
 * Terminal mode, to the terminal (in its secure session): asks for the terminal's ephemeral key,
 * 80 87 82 P2 (the key reference), data 7C { 81 (empty) }. The terminal answers 7F49 { 81 terminal ephemeral key },
 * which this command returns.
 */
class AkeInTerminalModeEphemeralExchangeToTerminal implements Command<byte[]> {

    static final int P1_TERMINAL_MODE = 0x82;

    private final byte keyReference;

    AkeInTerminalModeEphemeralExchangeToTerminal(KeyNumber keyNumber, boolean isCertificateBasedId) {
        this.keyReference = keyNumber.keyReference(isCertificateBasedId);
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(P1_TERMINAL_MODE, keyReference,
                AkeCommand.template(AkeCommand.PUBLIC_KEY_TAG, new byte[0]));
    }

    @Override
    public byte[] parseResponse(byte[] responseData) {
        return ResponseChecker.parseTemplate(responseData).get(AkeCommand.PUBLIC_KEY_TAG);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return true;
    }
}
