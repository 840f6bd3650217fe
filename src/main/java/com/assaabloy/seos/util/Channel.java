package com.assaabloy.seos.util;

import com.assaabloy.seos.session.SecureSession;

// The state of a session's secure channel, checked and changed by the card's commands
public final class Channel {

    private Channel() {
    }

    public static void updateState(SecureSession session, Mode mode) {
        session.reset();
    }

    public static void checkState(SecureSession session, Phase phase) {
        if (!session.isReady()) {
            throw SeosErrors.conditionsNotSatisfiedError("");
        }
    }

    public static void requireState(SecureSession session, ChannelState state) {
        if (!session.isSecure()) {
            throw SeosErrors.securityStatusError("");
        }
    }

    public enum Mode {
        RESET
    }

    public enum Phase {
        OPEN
    }

    public enum ChannelState {
        AUTHENTICATED;

        // the tag that the PUT access list of a record opens
        public static final TagHolder tagHolder = new TagHolder(0xcf);
    }

    public static final class TagHolder {

        public final int tag;

        TagHolder(int tag) {
            this.tag = tag;
        }
    }
}
