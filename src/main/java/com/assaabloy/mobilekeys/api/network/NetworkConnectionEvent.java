package com.assaabloy.mobilekeys.api.network;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/**
 * A network reader session opened, reported information or closed.
 */
public final class NetworkConnectionEvent {

    private enum Kind {
        OPENED, INFO, CLOSED
    }

    private final Kind kind;
    private final String sessionId;
    private final ReaderConnectionInfoType infoType;

    private NetworkConnectionEvent(Kind kind, String sessionId, ReaderConnectionInfoType infoType) {
        this.kind = kind;
        this.sessionId = sessionId;
        this.infoType = infoType;
    }

    public static NetworkConnectionEvent connectionOpened(String sessionId) {
        return new NetworkConnectionEvent(Kind.OPENED, sessionId, null);
    }

    public static NetworkConnectionEvent connectionClosed(String sessionId) {
        return new NetworkConnectionEvent(Kind.CLOSED, sessionId, null);
    }

    public static NetworkConnectionEvent connectionInfo(String sessionId, ReaderConnectionInfoType infoType) {
        return new NetworkConnectionEvent(Kind.INFO, sessionId, infoType);
    }

    /** Tells the listener of this event. */
    public void deliverTo(NetworkConnectionListener listener) {
        switch (kind) {
            case OPENED:
                listener.onNetworkSessionOpened(sessionId);
                break;
            case INFO:
                listener.onNetworkSessionInfo(sessionId, infoType);
                break;
            default:
                listener.onNetworkSessionClosed(sessionId);
        }
    }
}
