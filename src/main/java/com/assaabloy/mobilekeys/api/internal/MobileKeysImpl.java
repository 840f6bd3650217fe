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
public final class MobileKeysImpl implements MobileKeys, StatisticsProvider, ConfigurationProvider {

    private final Context context;
    private final ApiConfiguration apiConfiguration;
    private final ScanConfiguration scanConfiguration;
    private StatisticsSink statisticsSink;
    private final ConnectionManager connectionManager = new ConnectionManager();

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

    @Override
    public StatisticsSink statisticsStore() {
        return statisticsSink;
    }

    @Override
    public ApiConfiguration configurationStore() {
        return apiConfiguration;
    }

    /** The BLE connections to readers (reached reflectively by BleSessionController2, cache id 1663039827). */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }

    // The SDK's internals are not in the build yet (see the README's list of pending files).
    private static MobileKeysException notJoined() {
        return new MobileKeysException("not in the build yet", MobileKeysApiErrorCode.INTERNAL_ERROR, null);
    }
}
