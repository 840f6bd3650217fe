package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Map;

/**
 * The endpoint properties sent to the server in an update.
 */
public final class UpdateProperties {

    private Map<EndpointApiProperty, String> properties;

    public UpdateProperties withProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
        return this;
    }
}
