/*
 * Implements Logger2 with a write that discards every message.
 */
package com.assaabloy.mobilekeys.api.internal.apdu.connection

import com.assaabloy.seos.session.Logger2

class NoOpCallback internal constructor() : Logger2 {
    override fun write(tag: String, message: String) {
    }
}
