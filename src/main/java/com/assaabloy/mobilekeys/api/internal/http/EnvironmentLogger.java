package com.assaabloy.mobilekeys.api.internal.http;

import okhttp3.OkHttpClient;

/**
 * The HTTP client for the SDK's environment services (such as the device eligibility service).
 */
public final class EnvironmentLogger extends HttpClient {

    public EnvironmentLogger(byte ignored) {
        super(new OkHttpClient());
    }
}
