/*
 * Wraps a suspending block so it runs only after a fixed pause.
 */
package com.assaabloy.mobilekeys.api.analytics.scheduling

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits [delayMillis] milliseconds, then runs [block]. */
internal class DelayedInvoker(
    private val delayMillis: Int,
    private val block: suspend () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Non-positive delays return immediately; if the coroutine is cancelled during the wait,
        // block never runs.
        delay(delayMillis.toLong())
        block()
    }
}
