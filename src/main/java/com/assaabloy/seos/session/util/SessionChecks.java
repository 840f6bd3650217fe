package com.assaabloy.seos.session.util;

import com.assaabloy.seos.session.ChannelSession;
import com.assaabloy.seos.util.SeosErrors;

public final class SessionChecks {

    public enum State {
        SELECTED
    }

    private SessionChecks() {
    }

    public static void requireState(ChannelSession session, State state) {
        if (session.getCurrent() == null) {
            throw SeosErrors.conditionsNotSatisfiedError("no application selected");
        }
    }
}
