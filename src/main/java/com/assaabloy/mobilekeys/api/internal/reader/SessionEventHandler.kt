/*
 * Turns session callbacks for one network reader connection into NetworkConnectionEvent objects
 * tagged with the label given at construction, and reports a CLOSED connection statistic when
 * asked. The logger comes from a static factory that is loaded by reflection once per instance,
 * and its Method is shared through ReflectionCache.
 */
package com.assaabloy.mobilekeys.api.internal.reader

import android.text.TextUtils
import android.util.TypedValue
import android.view.ViewConfiguration

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.SessionEventListener
import com.assaabloy.mobilekeys.api.internal.event.EventBus
import com.assaabloy.mobilekeys.api.internal.statistics.ConnectionEvent
import com.assaabloy.mobilekeys.api.internal.statistics.ConnectionStage
import com.assaabloy.mobilekeys.api.internal.util.SessionEventSink
import com.assaabloy.mobilekeys.api.network.NetworkConnectionEvent
import com.assaabloy.seos.access.apdu.StatusWord

import java.lang.reflect.Method

class SessionEventHandler(
    private val sessionId: String,
    override val eventBroadcaster: EventBus
) : SessionEventListener {
    // The logger factory is resolved reflectively and cached in the shared method cache.
    override val logger: Log4KeysLogger = try {
        val args = arrayOf<Any?>(SessionEventHandler::class.java)
        // The Method is read from the shared cache under a fixed key. Only on a miss is the class
        // loaded and the result stored, so later instances skip the reflective lookup.
        var method = ReflectionCache.methodCache.get(1405106203)
        if (method == null) {
            val fraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            // The looked-up method takes a single Class parameter, which matches the one-element
            // args array passed to invoke.
            method = (ReflectionCache.loadClass(
                (if (fraction > 0.0f) 1 else if (fraction == 0.0f) 0 else -1) + 703,
                (-1 - TextUtils.indexOf("", '0')).toChar(),
                (ViewConfiguration.getLongPressTimeout() shr 16) + 43
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methodCache.put(1405106203, method)
        }
        (method as Method).invoke(null, *args) as Log4KeysLogger
    } catch (e: Throwable) {
        // An InvocationTargetException is unwrapped so the factory's own exception reaches the
        // caller. A throwable with no cause is rethrown as it is.
        throw e.cause ?: e
    }

    override fun onSessionOpenedEvent(): Any? {
        return NetworkConnectionEvent.connectionOpened(sessionId)
    }

    override fun onSessionClosedEvent(): Any? {
        return NetworkConnectionEvent.connectionClosed(sessionId)
    }

    override fun onSessionInfoEvent(readerConnectionInfo: StatusWord): Any? {
        // The raw status word is first mapped to a ReaderConnectionInfoType, then paired with the
        // session label.
        val type = ReaderConnectionInfoType.fromStatusWord(readerConnectionInfo)
        return NetworkConnectionEvent.connectionInfo(sessionId, type)
    }

    override fun reportOnClosed(rv: SessionEventSink) {
        // Only the stage carries information here. Every other field is passed as zero or an empty
        // string.
        rv.statistics.report(ConnectionEvent(ConnectionStage.CLOSED, 0, 0L, "", 0L, 0L, 0L, ""))
    }
}
