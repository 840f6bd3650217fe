package com.assaabloy.mobilekeys.api.internal.executor

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.assaabloy.mobilekeys.api.internal.context.Scheduler

/**
 * A [TaskExecutor] and [Scheduler] on a looper thread of its own.
 */
open class ThreadTaskExecutor(name: String) : TaskExecutor, Scheduler {

    private val thread = HandlerThread(name).apply { start() }

    private val handler = Handler(thread.looper)

    override fun isExecutorThread(): Boolean = Looper.myLooper() == thread.looper

    override fun execute(task: Runnable) {
        handler.post(task)
    }

    override fun post(runnable: Runnable): Boolean = handler.post(runnable)

    override fun postAtFrontOfQueue(runnable: Runnable): Boolean = handler.postAtFrontOfQueue(runnable)

    override fun postDelayed(runnable: Runnable, delayMillis: Long): Boolean = handler.postDelayed(runnable, delayMillis)

    override fun removeCallbacks(runnable: Runnable): Boolean {
        handler.removeCallbacks(runnable)
        return true
    }

    /** Ends the thread once the tasks already posted have run. */
    fun stop() {
        thread.quitSafely()
    }
}
