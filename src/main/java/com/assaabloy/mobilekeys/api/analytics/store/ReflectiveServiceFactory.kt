package com.assaabloy.mobilekeys.api.analytics.store

import android.content.Context
import com.assaabloy.mobilekeys.api.analytics.ConfigHolder

/** Creates the event tracker's stores: the queue of events to post and the client's own persisted state. */
class ReflectiveServiceFactory(private val context: Context, private val config: ConfigHolder) {

    fun createEventStore(): RecordStore = InMemoryRecordStore()

    fun createHandler(): EventRecord = PreferencesAnalyticsStore(context, config.getClientId())
}
