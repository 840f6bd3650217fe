/*
 * Immutable bundle of endpoint info, device credential and API configuration, handed to
 * EndpointPropertyMapper. It also carries a secure element bridge and an optional region that only
 * classes in this package can read.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;

public final class EndpointContext {
    public final EndpointInfo info;
    public final Credential device;
    public final ApiConfiguration configuration;
    /*package-private*/ final SecureElementBridge secureElement;
    /*package-private*/ final Region region;

    /**
     * Delegates with a null region, so a null region is a normal state.
     */
    public EndpointContext(final EndpointInfo info, final Credential device, final ApiConfiguration configuration,
                           final SecureElementBridge secureElement) {
        this(info, device, configuration, secureElement, null);
    }

    /**
     * Performs no checks, so any argument may be null. EndpointPropertyMapper skips null info or
     * device but calls methods on the configuration directly.
     */
    public EndpointContext(final EndpointInfo info, final Credential device, final ApiConfiguration configuration,
                           final SecureElementBridge secureElement, final Region region) {
        this.info = info;
        this.device = device;
        this.configuration = configuration;
        this.secureElement = secureElement;
        this.region = region;
    }
}
