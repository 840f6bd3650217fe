package com.assaabloy.mobilekeys.api.analytics.device

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource
import com.assaabloy.mobilekeys.api.analytics.ConfigHolder
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig
import com.assaabloy.mobilekeys.api.analytics.probe.AvailabilityCheck
import com.assaabloy.mobilekeys.api.analytics.probe.EventCategory
import com.assaabloy.mobilekeys.api.analytics.probe.HttpAnalyticsClient
import com.assaabloy.mobilekeys.api.analytics.probe.ReflectiveBridge
import com.assaabloy.mobilekeys.api.analytics.scheduling.BlockRunner
import com.assaabloy.mobilekeys.api.analytics.scheduling.DelayedInvoker
import com.assaabloy.mobilekeys.api.analytics.store.RecordStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.Executors
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Queues the tracker's events in the event store and, on one worker thread, posts them in batches to the URL that
 * the authorization gives, [AnalyticsConfig.getFlushIntervalSec] seconds after the first one or when flushed.
 */
class SessionHandler(
    config: ConfigHolder,
    private val analyticsConfig: AnalyticsConfig,
    private val eventStore: RecordStore,
    private val availabilityCheck: AvailabilityCheck,
    private val authorizer: AuthorizationSource
) {
    private val scope = CoroutineScope(Executors.newSingleThreadExecutor().asCoroutineDispatcher())
    private val client: EventCategory by lazy { HttpAnalyticsClient() }
    private var flushScheduled = false

    fun submitEvent(eventId: String, event: JSONObject) {
        enqueueCallback {
            eventStore.insertRecord(eventId, event)
            if (!flushScheduled) {
                flushScheduled = true
                scope.launch(block = DelayedInvoker(analyticsConfig.getFlushIntervalSec() * 1000) {
                    flushScheduled = false
                    upload()
                })
            }
        }
    }

    /** Runs [callback] on the worker thread, after what is queued before it. */
    fun enqueueCallback(callback: () -> Unit) {
        scope.launch(block = BlockRunner(callback))
    }

    fun flush() {
        runWithCallback {}
    }

    /** Posts the queued events, then runs [callback]. */
    fun runWithCallback(callback: () -> Unit) {
        scope.launch { DecryptTask(this@SessionHandler, callback).invoke() }
    }

    suspend fun execute(callback: () -> Unit) {
        upload()
        callback()
    }

    private suspend fun upload(): Any? = suspendCoroutineUninterceptedOrReturn { isCallerRedirected(null, it) }

    /**
     * The upload as a state machine over [ReflectiveContinuation]: when online, asks the authorizer for the endpoint
     * (it may suspend; the continuation comes back here with the answer), then posts one batch.
     */
    fun isCallerRedirected(unused: Any?, continuation: Continuation<Any?>): Any? {
        val state = if (continuation is ReflectiveContinuation && (continuation.length and Int.MIN_VALUE) != 0) {
            continuation.length -= Int.MIN_VALUE
            continuation
        } else {
            ReflectiveContinuation(this, continuation)
        }
        if (state.length == 0) {
            if (!availabilityCheck.isAvailable()) {
                return Unit
            }
            state.length = 1
            val authorize: suspend () -> AuthorizationResponse? = { authorizer.authorize() }
            val answer = authorize.startCoroutineUninterceptedOrReturn(state)
            if (answer === COROUTINE_SUSPENDED) {
                return answer
            }
            state.result = answer
        }
        post(state.result as? AuthorizationResponse)
        return Unit
    }

    private fun post(authorization: AuthorizationResponse?) {
        val url = authorization?.url ?: return
        val batch = eventStore.readRecord(BATCH_SIZE)
        if (batch.ids.isEmpty()) {
            return
        }
        val headers = mapOf("Authorization" to authorization.tokenType + " " + authorization.authToken)
        try {
            val response = client.send(url, batch.data, EventCategory.Method.POST, headers)
            if (ReflectiveBridge.Resolver.isAcceptedCode(response.code)) {
                eventStore.setTags(batch.ids)
            }
        } catch (e: Exception) {
            // the events stay queued for the next upload
        }
    }

    private companion object {
        const val BATCH_SIZE = 50
    }
}
