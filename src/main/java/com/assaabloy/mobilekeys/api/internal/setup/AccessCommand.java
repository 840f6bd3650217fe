/*
 * Handles one Seos setup command by issuing an HTTP GET whose path comes from
 * StringFormatter.formatRange applied to the session id and application id. The base
 * SeosCommandHandler supplies those ids and the HTTP client, and it calls sendRequest. The
 * returned TaggedId is passed back to it unchanged.
 */
package com.assaabloy.mobilekeys.api.internal.setup;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge;
import com.assaabloy.mobilekeys.api.internal.http.HttpClient;
import com.assaabloy.mobilekeys.api.internal.http.StorageException;
import com.assaabloy.mobilekeys.api.internal.http.TaggedId;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.storage.Credential;

public final class AccessCommand
        extends SeosCommandHandler
{

    public AccessCommand(final String sessionId,
                               final String deviceId,
                               final Credential credential,
                               final HttpClient httpClient,
                               final SecureElementBridge secureElementBridge,
                               final MobileKeysCallback callbacks,
                               final StatisticsSink statisticsSink)
    {
        // Passes every dependency to the base class without checking or changing it.
        super(sessionId, deviceId, credential, httpClient, secureElementBridge, callbacks, statisticsSink);
    }


    @Override
    final protected TaggedId sendRequest(final HttpClient httpClient) throws StorageException {
        // The request body is null because a GET carries no payload. The device id goes in the
        // last argument.
        return httpClient.execute(StringFormatter.formatRange(getSessionId(), getApplicationId()), null, HttpClient.HttpMethod.GET, getDeviceId());
    }
}
