package com.assaabloy.mobilekeys.api;

/**
 * How an endpoint is set up.
 */
public final class EndpointSetupConfiguration {

    /** The region an endpoint belongs to when its settings name none. */
    public static final Region DEFAULT_REGION = Region.US;

    private EndpointSetupConfiguration() {
    }
}
