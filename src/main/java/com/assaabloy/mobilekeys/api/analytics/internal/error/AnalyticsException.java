package com.assaabloy.mobilekeys.api.analytics.internal.error;

public final class AnalyticsException extends Exception {
    public AnalyticsException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
