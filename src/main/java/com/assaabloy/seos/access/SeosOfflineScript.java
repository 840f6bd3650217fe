package com.assaabloy.seos.access;

import com.assaabloy.seos.access.commands.Command;

import java.util.List;

/**
 * An offline script: the commands behind its recorded APDUs, by position.
 */
final class SeosOfflineScript {

    private final ScriptParameters parameters;

    SeosOfflineScript(ScriptParameters parameters) {
        this.parameters = parameters;
    }

    /** @return per recorded APDU, the session-establishing command that made it, or null */
    List<Command<?>> commandStates() {
        return parameters.commands();
    }
}
