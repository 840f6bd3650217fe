package com.assaabloy.seos.access.commands;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.util.HexUtils;

/**
 * SELECT (ISO/IEC 7816-4) of the Seos application by its AID: 00 A4 04 00.
 */
final class SelectSeosAID implements Command<Void> {

    static final byte[] SEOS_AID = HexUtils.toBytes("A0000004400001010001");

    @Override
    public ApduCommand createCommand(SelectionResult selectionResult) {
        return new ApduCommand(0x00, 0xA4, 0x04, 0x00, SEOS_AID, 256);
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
