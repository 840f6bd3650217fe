package com.assaabloy.mobilekeys.api.internal.executor

/**
 * Runs tasks on one thread of its own.
 */
interface TaskExecutor {

    /** True when called on the executor's thread. */
    fun isExecutorThread(): Boolean

    fun execute(task: Runnable)
}
