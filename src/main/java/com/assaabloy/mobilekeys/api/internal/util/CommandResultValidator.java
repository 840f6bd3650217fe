package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.util.SeosException;

/**
 * Refuses the result of a Seos command that did not succeed.
 */
public final class CommandResultValidator {

    private CommandResultValidator() {
    }

    public static void validate(CommandResult<?> result, String message) {
        if (result.status() != CommandResult.Status.SUCCESS) {
            throw new SeosException(message + ": " + result.statusWord());
        }
    }
}
