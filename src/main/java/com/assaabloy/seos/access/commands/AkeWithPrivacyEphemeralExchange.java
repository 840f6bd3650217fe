package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;

/**
 * First step of AKE with terminal privacy: 80 87 02 P2 (the key reference), data 7C { 81 terminal key }.
 * The card makes an ephemeral key pair and answers 7F49 { 81 card ephemeral key }, which this command returns.
 */
class AkeWithPrivacyEphemeralExchange implements Command<byte[]> {

    private final AsymmetricAuthenticationKeyset keyset;

    // skipFeatureSelect: the card's AKE has no feature selection to skip
    AkeWithPrivacyEphemeralExchange(AsymmetricAuthenticationKeyset keyset, boolean skipFeatureSelect) {
        this.keyset = keyset;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return AkeCommand.generalAuthenticate(AkeCommand.P1_AKE_WITH_PRIVACY, keyset.keyReference(),
                AkeCommand.template(AkeCommand.PUBLIC_KEY_TAG, keyset.terminalKey().getPublicKey().uncompressedPoint()));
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
