package com.assaabloy.mobilekeys.endpointApi.dto;

/**
 * Personalizes the endpoint.
 */
public final class Personalize extends SetupCommand {
}
