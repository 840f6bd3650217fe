package com.assaabloy.mobilekeys.api.analytics.store;

import java.util.Map;

import org.json.JSONObject;

/**
 * Interface to hold analytics event
 */
public interface EventRecord {

    /**
     * @return id of this record
     */
    String getId();

    void setJson(JSONObject json);

    void setSessionId(String sessionId);

    /**
     * @return counters map
     */
    Map<String, Long> getCounters();

    void putTimestamp(String tag, long timeStamp);

    void removeProperty(String tag);

    /**
     * @return record as json
     */
    JSONObject toJson();
}
