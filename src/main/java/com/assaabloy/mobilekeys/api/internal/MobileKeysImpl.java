package com.assaabloy.mobilekeys.api.internal;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.session.ReaderSession;

import java.util.List;

/**
 * The SDK's {@link MobileKeys}: each operation runs through the SDK's internals.
 */
public final class MobileKeysImpl implements MobileKeys {

    private final Context context;
    private final ApiConfiguration apiConfiguration;
    private final ScanConfiguration scanConfiguration;
    private StatisticsSink statisticsSink;

    public MobileKeysImpl(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        this.context = context;
        this.apiConfiguration = apiConfiguration;
        this.scanConfiguration = scanConfiguration;
    }

    @Override
    public void applicationStartup(MobileKeysCallback callback) {
        callback.handleMobileKeysTransactionFailed(notJoined());
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback, String invitationCode) {
        callback.handleMobileKeysTransactionFailed(notJoined());
    }

    @Override
    public void endpointUpdate(MobileKeysCallback callback) {
        callback.handleMobileKeysTransactionFailed(notJoined());
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        throw notJoined();
    }

    @Override
    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        throw notJoined();
    }

    @Override
    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        throw notJoined();
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        throw notJoined();
    }

    public StatisticsSink getStatisticsSink() {
        return statisticsSink;
    }

    // The SDK's internals are not in the build yet (see the README's list of pending files).
    private static MobileKeysException notJoined() {
        return new MobileKeysException("not in the build yet", MobileKeysApiErrorCode.INTERNAL_ERROR, null);
    }
}
