package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Asks the endpoint to poll the server for more commands.
 */
public final class PollForMoreData extends SetupCommand {
}
