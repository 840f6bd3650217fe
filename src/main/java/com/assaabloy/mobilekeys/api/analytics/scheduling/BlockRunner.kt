/*
 * Wraps a plain function so it can be passed where a suspending function taking a CoroutineScope
 * is expected.
 */
package com.assaabloy.mobilekeys.api.analytics.scheduling

import kotlinx.coroutines.CoroutineScope

/** Runs [action] inside a coroutine. */
internal class BlockRunner(
    private val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The scope is ignored; action runs synchronously in the calling coroutine.
        action()
    }
}
