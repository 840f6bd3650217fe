package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What an offline script of recorded command APDUs was made with: per APDU, the command that produced it where that
 * command establishes the session (a pseudo-random authentication), null for the APDUs sent in the session.
 */
public final class ScriptParameters {

    private final List<Command<?>> commands;

    public ScriptParameters(List<Command<?>> commands) {
        this.commands = Collections.unmodifiableList(new ArrayList<>(commands));
    }

    List<Command<?>> commands() {
        return commands;
    }
}
