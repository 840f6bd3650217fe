package com.assaabloy.mobilekeys.api.internal;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKey;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsSink;
import com.assaabloy.mobilekeys.api.internal.chain.CallbackResult;
import com.assaabloy.mobilekeys.api.internal.chain.ChainResolver;
import com.assaabloy.mobilekeys.api.internal.chain.CommandExecutor;
import com.assaabloy.mobilekeys.api.internal.chain.SuccessResult;
import com.assaabloy.mobilekeys.api.internal.chain.TaskProvider;
import com.assaabloy.mobilekeys.api.internal.chain.TaskResult;
import com.assaabloy.mobilekeys.api.internal.context.MainThreadExecutor;
import com.assaabloy.mobilekeys.api.internal.storage.contract.ErrorReporter;
import com.assaabloy.mobilekeys.api.internal.storage2.PreferenceKeyStore;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.internal.util.SessionEventSink;
import com.assaabloy.mobilekeys.api.session.ReaderSession;

import java.util.List;

/**
 * The SDK's {@link MobileKeys}: each operation runs through the SDK's internals.
 */
public final class MobileKeysImpl implements MobileKeys, StatisticsProvider, ConfigurationProvider,
        SessionEventSink {

    private final Context context;
    private final ApiConfiguration apiConfiguration;
    private final ScanConfiguration scanConfiguration;
    private StatisticsSink statisticsSink;
    private final ConnectionManager connectionManager = new ConnectionManager();
    // The secure element: the software Seos applet, brought up through its connector before use.
    private final com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementBridge secureElement;
    // Runs the SDK's operations one at a time and hands their results to the main thread.
    private final CommandExecutor commandExecutor = new CommandExecutor(new MainThreadExecutor());

    public MobileKeysImpl(Context context, ApiConfiguration apiConfiguration, ScanConfiguration scanConfiguration) {
        this.statisticsSink = new com.assaabloy.mobilekeys.api.internal.statistics.AnalyticsStatistics(context, apiConfiguration);
        this.context = context;
        this.apiConfiguration = apiConfiguration;
        this.scanConfiguration = scanConfiguration;
        com.assaabloy.mobilekeys.api.internal.apdu.connection.SoftwareSecureElement softwareSecureElement =
                new com.assaabloy.mobilekeys.api.internal.apdu.connection.SoftwareSecureElement();
        this.secureElement = new com.assaabloy.mobilekeys.api.internal.apdu.connection.SecureElementSessionProxy(
                softwareSecureElement, softwareSecureElement);
    }

    @Override
    public void applicationStartup(MobileKeysCallback callback) {
        try {
            commandExecutor.subscribe(new ChainResolver(java.util.Arrays.<TaskProvider>asList(
                    () -> migrateStorage(callback),
                    () -> new CallbackResult(callback))));
        } catch (ApiException e) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(e.getErrorCode(), e, e.getErrorStatus()));
        }
    }

    // The startup's storage step: the stored data's migrations, in turn. A store that fails to migrate or to be read
    // ends the chain in StorageFailureHandler (it uninstalls the applet's data and reports the decryption failure).
    private TaskResult migrateStorage(MobileKeysCallback callback) {
        try {
            for (ErrorReporter migration : java.util.Arrays.<ErrorReporter>asList(new PreferenceKeyStore(context),
                    new com.assaabloy.mobilekeys.api.internal.storage2.PreferenceStateChecker(context),
                    new com.assaabloy.mobilekeys.api.internal.storage2.SecureKeyStore(context, statisticsSink),
                    new com.assaabloy.mobilekeys.api.internal.storage2.DataMigrator(context))) {
                if (migration.migrate() == ErrorReporter.Outcome.FAILED) {
                    return new com.assaabloy.mobilekeys.api.internal.setup.StorageFailureHandler(callback, secureElement)
                            .getTask();
                }
            }
        } catch (ApiException e) {
            return new com.assaabloy.mobilekeys.api.internal.setup.StorageFailureHandler(callback, secureElement).getTask();
        }
        return new SuccessResult();
    }

    @Override
    public void endpointSetup(MobileKeysCallback callback, String invitationCode) {
        subscribe(callback, new ChainResolver(java.util.Arrays.<TaskProvider>asList(
                () -> endpointStep(callback, setup -> setup.setup(invitationCode, EndpointSetupConfiguration.DEFAULT_REGION)),
                () -> new CallbackResult(callback))));
    }

    @Override
    public void endpointUpdate(MobileKeysCallback callback) {
        subscribe(callback, new ChainResolver(java.util.Arrays.<TaskProvider>asList(
                () -> endpointStep(callback, com.assaabloy.mobilekeys.api.internal.setup.EndpointSetup::update),
                () -> endpointStep(callback, setup -> setup.updateProfile(
                        new com.assaabloy.mobilekeys.api.internal.storage.DeviceCredential(context), apiConfiguration)))));
    }

    // Runs an endpoint operation's steps; a busy SDK fails it at once.
    private void subscribe(MobileKeysCallback callback, TaskProvider steps) {
        try {
            commandExecutor.subscribe(steps);
        } catch (ApiException e) {
            callback.handleMobileKeysTransactionFailed(new MobileKeysException(e.getErrorCode(), e, e.getErrorStatus()));
        }
    }

    // A step of setup or update with the endpoint server (the setting "mobilekeys.endpoint.url" names it).
    private TaskResult endpointStep(MobileKeysCallback callback,
                                    java.util.function.Function<com.assaabloy.mobilekeys.api.internal.setup.EndpointSetup, TaskResult> step) {
        try {
            return step.apply(endpointSetup(callback));
        } catch (ApiException e) {
            return new CallbackResult(callback, e);
        }
    }

    private com.assaabloy.mobilekeys.api.internal.setup.EndpointSetup endpointSetup(MobileKeysCallback callback) {
        return new com.assaabloy.mobilekeys.api.internal.setup.EndpointSetup(
                new com.assaabloy.mobilekeys.api.internal.http.HttpClient(new okhttp3.OkHttpClient()), secureElement,
                new com.assaabloy.mobilekeys.api.internal.http.PreferenceQueue(context), callback, statisticsSink);
    }

    @Override
    public boolean isEndpointSetupComplete() throws MobileKeysException {
        return getEndpointInfo().isPersonalized();
    }

    @Override
    public EndpointInfo getEndpointInfo() throws MobileKeysException {
        // Read from the applet (GDF, genesis privacy keys) and from storage; no environment is configured.
        try {
            return new com.assaabloy.mobilekeys.api.internal.session.EndpointInfoLoader(secureElement,
                    new com.assaabloy.mobilekeys.api.internal.storage.DeviceCredential(context), null).load();
        } catch (com.assaabloy.seos.access.SessionException | RuntimeException e) {
            throw secureElementFailure(e);
        }
    }

    @Override
    public List<MobileKey> listMobileKeys() throws MobileKeysException {
        try {
            return new com.assaabloy.mobilekeys.api.internal.session.MobileKeyLister(secureElement).listMobileKeys();
        } catch (com.assaabloy.seos.access.SessionException | RuntimeException e) {
            throw secureElementFailure(e);
        }
    }

    // A failure of a secure element operation, as the app sees it: an SDK error keeps its code.
    private static MobileKeysException secureElementFailure(Exception e) {
        if (e instanceof com.assaabloy.mobilekeys.api.internal.util.ApiException) {
            com.assaabloy.mobilekeys.api.internal.util.ApiException failure =
                    (com.assaabloy.mobilekeys.api.internal.util.ApiException) e;
            return new MobileKeysException(failure.getErrorCode(), e, failure.getErrorStatus());
        }
        return new MobileKeysException(String.valueOf(e.getMessage()), MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR, e);
    }

    @Override
    public ReaderSession openReaderSession() throws MobileKeysException {
        return secureElement.openReaderSession(new byte[0], false);
    }

    public StatisticsSink getStatisticsSink() {
        return statisticsSink;
    }

    @Override
    public StatisticsSink statisticsStore() {
        return statisticsSink;
    }

    /** A closed reader session's connection event goes to the statistics sink. */
    @Override
    public Statistics getStatistics() {
        return event -> statisticsSink.record(event);
    }

    @Override
    public ApiConfiguration configurationStore() {
        return apiConfiguration;
    }

    /** The BLE connections to readers (reached reflectively by BleSessionController2, cache id 1663039827). */
    public ConnectionManager getConnectionManager() {
        return connectionManager;
    }
}
