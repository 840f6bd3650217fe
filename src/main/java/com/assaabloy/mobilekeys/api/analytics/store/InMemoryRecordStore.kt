package com.assaabloy.mobilekeys.api.analytics.store

import com.assaabloy.mobilekeys.api.analytics.events.EventRecord2
import org.json.JSONArray
import org.json.JSONObject

/** The queue of events waiting to be posted, by event id, in the order they came. */
internal class InMemoryRecordStore : RecordStore {

    private val records = LinkedHashMap<String, JSONObject>()

    /** Queues [record] under [key]; returns how many are queued. */
    @Synchronized
    override fun insertRecord(key: String, record: JSONObject): Int {
        records[key] = record
        return records.size
    }

    /** The first [count] queued events. */
    @Synchronized
    override fun readRecord(count: Int): EventRecord2 {
        val batch = records.entries.take(count)
        return EventRecord2(batch.map { it.key }.toTypedArray(), JSONArray(batch.map { it.value }).toString())
    }

    /** Drops the events with these ids (they were posted). */
    @Synchronized
    override fun setTags(tags: Array<String>) {
        tags.forEach { records.remove(it) }
    }

    /** Drops all queued events. */
    @Synchronized
    override fun flush() {
        records.clear()
    }
}
