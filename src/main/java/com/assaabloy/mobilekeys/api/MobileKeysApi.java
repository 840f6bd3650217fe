package com.assaabloy.mobilekeys.api;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.filelogger.MobileKeysLogging;
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl;
import com.assaabloy.mobilekeys.api.internal.ReaderConnectionImpl;
import com.assaabloy.mobilekeys.api.internal.crypto.FileLogger;

/**
 * Entry point of the Mobile Keys SDK: initialize it once, then use its {@link MobileKeys}.
 */
public final class MobileKeysApi {

    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private MobileKeysImpl mobileKeys;
    private ReaderConnectionImpl readerConnectionController;
    private MobileKeysLogging mobileKeysLogging;

    private MobileKeysApi() {
    }

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, ApiConfiguration apiConfiguration,
                                        ScanConfiguration scanConfiguration) {
        if (mobileKeys == null) {
            mobileKeys = new MobileKeysImpl(context.getApplicationContext(), apiConfiguration, scanConfiguration);
            readerConnectionController = new ReaderConnectionImpl(scanConfiguration);
            mobileKeysLogging = new FileLogger(context.getApplicationContext(), apiConfiguration.applicationId());
        }
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    /** The SDK's MobileKeys; throws IllegalStateException when the SDK is not initialized. */
    public synchronized MobileKeys getMobileKeys() {
        if (mobileKeys == null) {
            throw new IllegalStateException("The Mobile Keys SDK is not initialized");
        }
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }

    /** The SDK's file logging: start it, and stop it for the report of its log files. */
    public synchronized MobileKeysLogging getMobileKeysLogging() {
        return mobileKeysLogging;
    }
}
