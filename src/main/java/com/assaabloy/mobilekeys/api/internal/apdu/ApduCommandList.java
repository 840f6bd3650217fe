/*
 * Mutable holder for an ordered batch of APDU commands. The list starts empty and callers add
 * commands directly to the public field.
 */
package com.assaabloy.mobilekeys.api.internal.apdu;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.ArrayList;
import java.util.List;

public final class ApduCommandList {
    public final List<ApduCommand> commands;

    public ApduCommandList() {
        commands = new ArrayList<ApduCommand>();
    }
}
