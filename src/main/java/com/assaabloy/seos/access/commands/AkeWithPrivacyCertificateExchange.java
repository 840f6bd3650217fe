package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.AsymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.SessionCrypto;

/**
 * Second step of AKE with terminal privacy: 80 87 02 P2 (the key reference), data 7C { 80 E(K0, terminal certificate) },
 * K0 the key 0 of ECDH(terminal key, card ephemeral key) with salt 09 09 || X8(terminal key) || X8(card ephemeral key),
 * zero IV, padded. The card answers 7F49 { 80 E(K1, card certificate) }; the session keys follow as in
 * {@link AkeCommand}, the card ephemeral key standing for the card key.
 */
class AkeWithPrivacyCertificateExchange implements Command<SessionCrypto> {

    private final AsymmetricAuthenticationKeyset keyset;
    private final byte[] cardEphemeralKey;

    // skipFeatureSelect: the card's AKE has no feature selection to skip
    AkeWithPrivacyCertificateExchange(AsymmetricAuthenticationKeyset keyset, boolean skipFeatureSelect,
            byte[] cardEphemeralKey) {
        this.keyset = keyset;
        this.cardEphemeralKey = cardEphemeralKey.clone();
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        byte[] certificate = AkeCommand.privacyKey(keyset.terminalKey(), cardEphemeralKey)
                .encrypt(keyset.certificate().encoded(), new byte[16], true);
        return AkeCommand.generalAuthenticate(AkeCommand.P1_AKE_WITH_PRIVACY, keyset.keyReference(),
                AkeCommand.template(AkeCommand.CERTIFICATE_TAG, certificate));
    }

    @Override
    public SessionCrypto parseResponse(byte[] responseData) {
        return AkeCommand.establish(keyset, cardEphemeralKey,
                ResponseChecker.parseTemplate(responseData).get(AkeCommand.CERTIFICATE_TAG));
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
