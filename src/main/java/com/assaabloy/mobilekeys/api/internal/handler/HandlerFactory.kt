/*
 * Each invoke creates a new Handler bound to the calling thread's Looper.
 */
package com.assaabloy.mobilekeys.api.internal.handler

import android.os.Handler

internal object HandlerFactory : () -> Handler {

    override fun invoke() = Handler()
}
