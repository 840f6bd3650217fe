package com.assaabloy.seos.session.config;

// What a session's pending changes (session2.Keyset) are seen as by the AKE code
public interface AccessPolicy {
}
