package com.assaabloy.seos.session;

// The interface a reader talks over (contact or contactless); AccessMode names the two
public interface Reader {
}
