package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * A command from the endpoint server, read from its JSON form.
 */
public abstract class SetupCommand {

    private SetupCommandType commandType;

    public SetupCommandType getCommandType() {
        return commandType;
    }
}
