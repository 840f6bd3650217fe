package com.assaabloy.mobilekeys.api.internal.events

import android.content.Context
import com.assaabloy.mobilekeys.api.internal.event.EventBus

/** Hands out the SDK's event bus to code that holds a context that may not be set yet. */
object EventDispatcher {
    @JvmStatic
    fun getInstance(context: Context?): EventBus = EventBus.getInstance(context!!)
}
