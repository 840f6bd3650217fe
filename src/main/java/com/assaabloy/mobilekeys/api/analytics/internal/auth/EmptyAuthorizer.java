package com.assaabloy.mobilekeys.api.analytics.internal.auth;

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse;
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource;

import kotlin.coroutines.Continuation;

public final class EmptyAuthorizer implements AuthorizationSource {
    @Override
    public Object authorize(Continuation<? super AuthorizationResponse> continuation) {
        return null;
    }
}
