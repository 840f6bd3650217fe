package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Runs a card data management session with the server.
 */
public final class RunCdmSession extends SetupCommand {
}
