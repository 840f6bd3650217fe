package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Runs an authenticated key exchange with the server.
 */
public final class AkeCommand extends SetupCommand {
}
