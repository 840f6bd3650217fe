package com.assaabloy.mobilekeys.api.internal.chain

import java.util.concurrent.Callable

/**
 * Probes whether the observer is free to take the task: fails while a result is still pending (so that a
 * RetryFuture tries again later), else obtains the task's result.
 */
internal class StatusProbeTask(private val observer: TaskObserver, private val provider: TaskProvider) :
    Callable<RetryFuture.TaskResult> {

    override fun call(): RetryFuture.TaskResult =
        if (observer.hasResult()) RetryFuture.TaskResult(false, null)
        else RetryFuture.TaskResult(true, provider.task)
}
