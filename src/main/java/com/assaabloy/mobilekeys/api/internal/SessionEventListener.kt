package com.assaabloy.mobilekeys.api.internal

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.event.EventBus
import com.assaabloy.mobilekeys.api.internal.util.SessionEventSink
import com.assaabloy.seos.access.apdu.StatusWord

/** What a reader session tells its host: the events to post when it opens, reports information and closes. */
interface SessionEventListener {
    val eventBroadcaster: EventBus
    val logger: Log4KeysLogger

    fun onSessionOpenedEvent(): Any?

    fun onSessionClosedEvent(): Any?

    fun onSessionInfoEvent(readerConnectionInfo: StatusWord): Any?

    fun reportOnClosed(rv: SessionEventSink)
}
