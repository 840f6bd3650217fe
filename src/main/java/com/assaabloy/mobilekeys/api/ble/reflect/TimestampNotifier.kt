/*
 * On delivery, passes the current elapsedRealtime to the callback only if the map given at
 * construction has at least one entry, and ignores the delivered result.
 */
package com.assaabloy.mobilekeys.api.ble.reflect

import android.os.SystemClock
import com.assaabloy.mobilekeys.api.internal.context.ResultCallback

internal class TimestampNotifier<T>(
    private val entries: Map<String, T>,
    private val callback: (Long) -> Unit
) : ResultCallback<Unit> {
    override fun deliver(result: Unit?) {
        if (entries.isNotEmpty()) {
            callback(SystemClock.elapsedRealtime())
        }
    }
}
