/*
 * Stores the tag values of a parsed response in a map keyed by SeosTag and hands out copies. has,
 * contains and get are aliases of hasTag and getValue.
 */
package com.assaabloy.seos.access.internal.securechannel;

import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TlvResponse {
    protected final Map<SeosTag, byte[]> values = new HashMap<>();

    final static class TagValue {
        final SeosTag tag;
        final byte[] data;

        TagValue(SeosTag tag, byte[] data) {
            this.tag = tag;
            this.data = ArrayUtils.copy(data);
        }
    }

    /**
     * Builds a response that holds exactly one tag with a copy of the given payload.
     */
    TlvResponse(SeosTag tag, byte[] iso7816Payload) {
        values.put(tag, ArrayUtils.copy(iso7816Payload));
    }

    /**
     * Entries are put in list order, so with a duplicate tag the later value replaces the earlier
     * one; TagValue has already copied each array.
     */
    TlvResponse(List<TagValue> tagValues) {
        for (TagValue tagValue : tagValues) {
            values.put(tagValue.tag, tagValue.data);
        }
    }

    public final boolean hasTag(SeosTag tag) {
        return values.containsKey(tag);
    }

    public final byte[] getValue(SeosTag tag) {
        // Returns a fresh copy on each call, so callers cannot change the stored value through it.
        return ArrayUtils.copy(values.get(tag));
    }

    public final boolean has(SeosTag tag) {
        return hasTag(tag);
    }

    public final boolean contains(SeosTag tag) {
        return hasTag(tag);
    }

    public final byte[] get(SeosTag tag) {
        return getValue(tag);
    }
}
