package com.assaabloy.mobilekeys.api.internal.chain;

/**
 * A result that is always successful.
 */
public final class SuccessResult implements TaskResult {

    private final boolean success;

    public SuccessResult() {
        this.success = true;
    }

    @Override
    public final boolean isSuccess() {
        return this.success;
    }

    @Override
    public final void complete() {
        // Nothing to do
    }
}
