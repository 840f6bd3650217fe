package com.assaabloy.seos.session;

import com.assaabloy.seos.keyset.CardRecord;

// The Seos root application: the record selected when no other is
public interface AccessApplication extends CardRecord {
}
