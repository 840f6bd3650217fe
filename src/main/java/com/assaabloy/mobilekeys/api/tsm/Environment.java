package com.assaabloy.mobilekeys.api.tsm;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.ServiceUrls;

/**
 * A server environment an endpoint is set up against: its url, display name, code and region.
 * The code is what an invitation code names (see InvitationCode.environmentFromCode).
 */
public class Environment {

    public static final Environment PROD = new Environment("", "PROD", 0, "");
    public static final Environment INTEGRATION = new Environment("", "INTEGRATION", 5, "");
    public static final Environment PROD_CN = new Environment("", "PROD", 0, "", Region.CN);
    /** No known environment: the endpoint names its own (code 4). */
    public static final Environment NONE = new Environment("", "NONE", 4, "");

    private final String url;
    private final String displayName;
    private final int code;
    private final String serviceUrl;
    private final Region region;

    protected Environment(String url, String displayName, int code, String serviceUrl) {
        this(url, displayName, code, serviceUrl, Region.US);
    }

    protected Environment(String url, String displayName, int code, String serviceUrl, Region region) {
        this.url = url;
        this.displayName = displayName;
        this.code = code;
        this.serviceUrl = serviceUrl;
        this.region = region;
    }

    /** The endpoint server's URL: the setting {@link ServiceUrls#ENDPOINT_URL_PROPERTY} when set. */
    public String url() {
        String setting = ServiceUrls.endpointUrl();
        return setting != null ? setting : url;
    }

    public String displayName() {
        return displayName;
    }

    public int code() {
        return code;
    }

    public Region region() {
        return region;
    }
}
