package com.assaabloy.seos.session.util;

import com.assaabloy.seos.session.ChannelSession;

public final class SessionMarkers {

    public enum Marker {
        ANY_OID
    }

    private SessionMarkers() {
    }

    public static void mark(ChannelSession session, Marker marker) {
    }
}
