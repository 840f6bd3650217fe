package com.assaabloy.mobilekeys.api.analytics.store;

import com.assaabloy.mobilekeys.api.analytics.events.EventRecord2;

import org.json.JSONException;
import org.json.JSONObject;

public interface RecordStore {
    int insertRecord(String key, JSONObject record);

    EventRecord2 readRecord(int count) throws JSONException;

    void setTags(String[] tags);

    void flush();
}
