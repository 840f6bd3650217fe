/*
 * Opens a session on the bridge, runs receive on it and returns receive's result, with closing
 * handed to the use helper.
 */
package com.assaabloy.mobilekeys.api.internal.session

import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge
import com.assaabloy.mobilekeys.common.bytes.use
import com.assaabloy.seos.access.Session
import com.assaabloy.seos.access.SessionException
import com.assaabloy.seos.access.SessionParameters

object SessionHelper {
@Throws(SessionException::class)
fun <T> withSession(
    bridge: SecureElementBridge,
    parameters: SessionParameters,
    receive: (Session) -> T
): T {
    val session = bridge.openSession(parameters)
    // openSession throws before use is reached, so nothing is closed when opening fails.
    return session.use({ it.close() }) { receive(session) }
}
}
