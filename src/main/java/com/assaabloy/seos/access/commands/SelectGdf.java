package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.SelectionResult;

/**
 * Seos SELECT of the GDF without privacy: 80 A5 04 00, no data.
 */
final class SelectGdf implements Command<Void> {

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return new ApduCommand(0x80, SelectGdfWithPrivacy.INS_SELECT, 0x04, 0x00, null, 256);
    }

    @Override
    public Void parseResponse(byte[] responseData) {
        return null;
    }

    @Override
    public boolean supportsSecureMessaging() {
        return false;
    }
}
