package com.assaabloy.mobilekeys.api.internal.util;

import com.assaabloy.seos.access.Session;

/**
 * Closes a Seos session that may not have opened.
 */
public final class SessionCloser {

    private SessionCloser() {
    }

    public static void close(Session session) {
        if (session != null) {
            session.close();
        }
    }
}
