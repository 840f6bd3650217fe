package com.assaabloy.seos.session;

import com.assaabloy.seos.keyset.CardRecord;

// The record a SELECT falls back to when no record matches the requested oids
public interface FallbackRecord extends CardRecord {
}
