package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.SeosResource
import com.assaabloy.mobilekeys.api.SeosResourceException
import com.assaabloy.mobilekeys.api.internal.util.SessionEventSink

/** Runs a reader session: command APDUs from a reader resource go to the applet, its responses go back. */
object Result {

    @JvmStatic
    fun openSession(mobileKeys: MobileKeys, listener: SessionEventListener, resource: SeosResource, mode: ReaderMode): Boolean {
        val session = try {
            mobileKeys.openReaderSession()
        } catch (e: MobileKeysException) {
            listener.logger.warn("$mode reader session not opened", e)
            return false
        }
        try {
            resource.open()
            listener.onSessionOpenedEvent()?.let { listener.eventBroadcaster.post(it) }
            while (session.isSessionOpen) {
                val command = resource.read() ?: break
                val result = session.process(command)
                resource.write(result)
                if (ReaderConnectionInfoType.fromStatusWord(result.statusWord()) != null) {
                    listener.onSessionInfoEvent(result.statusWord())?.let { listener.eventBroadcaster.post(it) }
                }
            }
            return true
        } catch (e: SeosResourceException) {
            listener.logger.warn("$mode reader session failed", e)
            return false
        } finally {
            session.close()
            try {
                resource.close()
            } catch (e: SeosResourceException) {
                listener.logger.warn("$mode reader not closed", e)
            }
            listener.onSessionClosedEvent()?.let { listener.eventBroadcaster.post(it) }
            (mobileKeys as? SessionEventSink)?.let { listener.reportOnClosed(it) }
        }
    }
}
