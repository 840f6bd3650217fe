package com.assaabloy.mobilekeys.api.analytics;

import kotlin.coroutines.Continuation;

public interface AuthorizationSource {
    Object authorize(Continuation<? super AuthorizationResponse> continuation);
}
