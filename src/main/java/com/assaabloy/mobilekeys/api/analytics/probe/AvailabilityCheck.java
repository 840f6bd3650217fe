package com.assaabloy.mobilekeys.api.analytics.probe;

/**
 * Represents method for determining availability
 */
public interface AvailabilityCheck {
    /**
     * Indicates whether availability check passed.
     *
     * @return {@code true} if availability check passed
     */
    boolean isAvailable();
}
