/*
 * Runnable that calls complete on the TaskResult it was given, so an executor decides which thread
 * finishes the task.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

/**
 * Completes a task result when run.
 */
final class ResultRunnable implements Runnable {

    private final TaskResult result;

    public ResultRunnable(TaskResult r) {
        this.result = r;
    }

    @Override
    public final void run() {
        this.result.complete();
    }
}
