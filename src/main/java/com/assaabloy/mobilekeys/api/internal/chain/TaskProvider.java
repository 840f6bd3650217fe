/*
 * Supplies the TaskResult that TaskRunner obtains on its first run and then completes through an
 * executor.
 */
package com.assaabloy.mobilekeys.api.internal.chain;

public interface TaskProvider {
    TaskResult getTask();
}
