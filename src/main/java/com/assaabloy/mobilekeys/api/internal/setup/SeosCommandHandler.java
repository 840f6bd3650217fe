package com.assaabloy.mobilekeys.api.internal.setup;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.http.HttpClient;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.http.TaggedId;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;

/**
 * A command that the endpoint server runs against the Seos applet: it holds the session it belongs to and what it
 * needs to reach the server and the secure element; a subclass says which request it sends.
 */
public abstract class SeosCommandHandler {

    /** The Seos applet's AID, which the server's URLs name the application by. */
    private static final String SEOS_APPLICATION_ID = "A0000004400001010001";

    private final String sessionId;
    private final String deviceId;
    protected final Credential credential;
    protected final HttpClient httpClient;
    protected final SecureElementBridge secureElementBridge;
    protected final MobileKeysCallback callbacks;
    protected final StatisticsSink statisticsSink;

    protected SeosCommandHandler(final String sessionId,
                                 final String deviceId,
                                 final Credential credential,
                                 final HttpClient httpClient,
                                 final SecureElementBridge secureElementBridge,
                                 final MobileKeysCallback callbacks,
                                 final StatisticsSink statisticsSink) {
        this.sessionId = sessionId;
        this.deviceId = deviceId;
        this.credential = credential;
        this.httpClient = httpClient;
        this.secureElementBridge = secureElementBridge;
        this.callbacks = callbacks;
        this.statisticsSink = statisticsSink;
    }

    protected final String getSessionId() {
        return sessionId;
    }

    protected final String getApplicationId() {
        return SEOS_APPLICATION_ID;
    }

    protected final String getDeviceId() {
        return deviceId;
    }

    protected abstract TaggedId sendRequest(HttpClient httpClient) throws StorageException;
}
