package com.assaabloy.mobilekeys.api.analytics.reporting;

import com.assaabloy.mobilekeys.api.analytics.probe.ReflectiveBridge;

import java.util.Map;

public interface RequestFactory {
    ReflectiveBridge createRequest(String sessionId, String json, Map<String, String> headers);
}
