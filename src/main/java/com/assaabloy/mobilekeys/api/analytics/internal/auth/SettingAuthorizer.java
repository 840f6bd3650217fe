package com.assaabloy.mobilekeys.api.analytics.internal.auth;

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse;
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource;

import kotlin.coroutines.Continuation;

/**
 * The analytics endpoint's authorization: the endpoint is the one named by the setting {@link #ANALYTICS_URL} (a
 * system property, read at each upload), with the application's id as its bearer token; without the setting there is
 * no endpoint, and nothing is posted.
 */
public final class SettingAuthorizer implements AuthorizationSource {

    public static final String ANALYTICS_URL = "com.assaabloy.mobilekeys.analytics.url";

    private final String token;

    public SettingAuthorizer(String token) {
        this.token = token;
    }

    @Override
    public Object authorize(Continuation<? super AuthorizationResponse> continuation) {
        String url = System.getProperty(ANALYTICS_URL);
        return url == null ? null
                : new AuthorizationResponse(token, 0L, "Bearer", url, System.currentTimeMillis(), 0L, null);
    }
}
