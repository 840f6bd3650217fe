/*
 * Turns a task outcome into exactly one call on a MobileKeysCallback: a failure call when an
 * ApiException was given, a completion call otherwise, with isSuccess reporting which path
 * complete will take.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

/**
 * Reports the outcome of a task to a {@link MobileKeysCallback}.
 */
public final class CallbackResult implements TaskResult {

    private final MobileKeysCallback callback;

    /**
     * Null means success; the one-argument constructor passes null.
     */
    private final ApiException error;

    public CallbackResult(MobileKeysCallback callback, ApiException error) {
        this.callback = callback;
        this.error = error;
    }

    public CallbackResult(MobileKeysCallback callback) {
        this(callback, null);
    }

    @Override
    public final void complete() {
        // Copies error code, cause and status into a new MobileKeysException, so the callback
        // receives that type rather than the ApiException.
        if (this.error != null) {
            this.callback.handleMobileKeysTransactionFailed(new MobileKeysException(
                    this.error.getErrorCode(),
                    this.error.getCause(),
                    this.error.getErrorStatus()
            ));
        }
        else {
            this.callback.handleMobileKeysTransactionCompleted();
        }
    }

    @Override
    public final boolean isSuccess() {
        return this.error == null;
    }
}
