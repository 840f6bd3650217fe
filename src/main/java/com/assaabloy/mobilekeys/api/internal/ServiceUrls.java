package com.assaabloy.mobilekeys.api.internal;

/**
 * The addresses of the services the SDK talks to, read from settings (system properties).
 */
public final class ServiceUrls {

    /** The system property that holds the device eligibility service's URL. */
    public static final String THUNDERHOOF_URL_PROPERTY = "mobilekeys.thunderhoof.url";

    /** The system property that holds the endpoint server's URL. */
    public static final String ENDPOINT_URL_PROPERTY = "mobilekeys.endpoint.url";

    private ServiceUrls() {
    }

    public static String thunderhoofUrl() {
        return System.getProperty(THUNDERHOOF_URL_PROPERTY);
    }

    public static String endpointUrl() {
        return System.getProperty(ENDPOINT_URL_PROPERTY);
    }
}
