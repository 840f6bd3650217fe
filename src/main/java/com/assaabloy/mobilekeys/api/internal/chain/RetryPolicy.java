/*
 * Immutable set of retry settings filled from a Builder with defaults. build maps the builder's
 * fields onto the policy by position: timeoutMillis 3000 becomes limit, maxRetries 3 becomes
 * maxAttempts, attempts 2 becomes timeout, and the unit stays MILLISECONDS.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

import java.util.concurrent.TimeUnit;

/**
 * Defines the rules for retry attempts.
 */
final class RetryPolicy {

    final int maxAttempts;
    final int limit;
    final int timeout;
    final TimeUnit timeUnit;

    RetryPolicy(int limit, int maxAttempts, int timeout, TimeUnit timeUnit, byte ignored) {
        this(limit, maxAttempts, timeout, timeUnit);
    }

    private RetryPolicy(int limit, int maxAttempts, int timeout, TimeUnit timeUnit) {
        this.limit = limit;
        this.maxAttempts = maxAttempts;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    static final class Builder {

        private static final TimeUnit defaultUnit = TimeUnit.MILLISECONDS;

        int attempts = 2;
        int timeoutMillis = 3000;
        int maxRetries = 3;
        TimeUnit unit = Builder.defaultUnit;

        RetryPolicy build() {
            // Argument order here is limit, maxAttempts, timeout, unit, matching the constructor
            // parameters, not the builder field names.
            return new RetryPolicy(timeoutMillis, maxRetries, attempts, unit, (byte) 0);
        }
    }
}
