package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.TlvResponse;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

/**
 * GENERAL AUTHENTICATE asking for the key derived in pseudo-random mode: 80 87 00 P2 (the key reference),
 * data 7C { 83 policy (two bytes) }; the card answers 7F49 { 83 derived key }.
 */
final class PseudoRandomGetChallenge implements Command<byte[]> {

    private final SymmetricAuthenticationKeyset keyset;
    private final short policy;

    PseudoRandomGetChallenge(SymmetricAuthenticationKeyset keyset, short policy, SelectionResult selectionResult) {
        this.keyset = keyset;
        this.policy = policy;
    }

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        byte[] entry = new FluentOutputStream().write(ResponseChecker.DERIVED_KEY.toBytes()).writeLength(2)
                .write(policy >> 8).write(policy).toByteArray();
        byte[] data = new FluentOutputStream().write(0x7C).writeLength(entry.length).write(entry).toByteArray();
        return new ApduCommand(0x80, 0x87, 0x00, keyset.keyReference(), data, 256);
    }

    @Override
    public byte[] parseResponse(byte[] responseData) {
        TlvResponse response = ResponseChecker.parseTemplate(responseData);
        if (!response.has(ResponseChecker.DERIVED_KEY)) {
            throw new SeosException("Invalid response, expected the derived key in the authentication template");
        }
        return response.get(ResponseChecker.DERIVED_KEY);
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
