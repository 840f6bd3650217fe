package com.assaabloy.mobilekeys.api.internal.chain;

/**
 * The result of a task.
 */
public interface TaskResult {

    /**
     * Gets the completion status of the task.
     *
     * @return whether the result was successful
     */
    boolean isSuccess();
    /**
     * Completes the task.
     */
    void complete();
}
