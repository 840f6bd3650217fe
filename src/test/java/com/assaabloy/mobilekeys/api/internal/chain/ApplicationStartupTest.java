package com.assaabloy.mobilekeys.api.internal.chain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.MobileKeysImpl;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapCallback;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapException;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartupTest {

    private final AtomicInteger completed = new AtomicInteger();
    private final AtomicReference<Exception> failure = new AtomicReference<>();

    @Test
    public void startupRunsTheStorageStepsThenCompletesAndASecondCallCompletesAtOnce() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        MobkeysWrapCallback callback = new MobkeysWrapCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                completed.incrementAndGet();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobkeysWrapException e) {
                failure.set(e);
            }
        };

        facade.applicationStartup(callback);
        awaitResult(1);
        facade.applicationStartup(callback);
        assertEquals(2, completed.get());

        // the facade may have been started by an earlier test of the run: the SDK's own startup runs the chain again
        MobileKeysApi.getInstance().getMobileKeys().applicationStartup(new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                completed.incrementAndGet();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                failure.set(e);
            }
        });
        awaitResult(3);
    }

    @Test
    public void storedDataThatFailsToMigrateFailsStartupWithTheDecryptionErrorAndTheNextStartupIsNotBusy()
            throws Exception {
        MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        // the SDK keeps the context it was started with (an earlier test's application): store there what the
        // storage migration reads: a stored db version and salt (three zero bytes each) that fail to migrate
        Field sdkContext = MobileKeysImpl.class.getDeclaredField("context");
        sdkContext.setAccessible(true);
        SharedPreferences stored = ((Context) sdkContext.get(MobileKeysApi.getInstance().getMobileKeys()))
                .getSharedPreferences("mk_data", 0);
        stored.edit().putString("db_version", "AAAA").putString("db_version_salt", "AAAA").commit();
        AtomicReference<MobileKeysException> failed = new AtomicReference<>();
        MobileKeysCallback callback = new MobileKeysCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                completed.incrementAndGet();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                failed.set(e);
            }
        };
        // the facade may have been started by an earlier test of the run: the SDK's own startup runs the chain again
        try {
            MobileKeysApi.getInstance().getMobileKeys().applicationStartup(callback);
            for (int i = 0; i < 500 && failed.get() == null && completed.get() == 0; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, failed.get().getErrorCode());
        } finally {
            stored.edit().clear().commit();
        }
        MobileKeysApi.getInstance().getMobileKeys().applicationStartup(callback);
        awaitResult(1);
    }

    // The chain runs on the SDK's own thread and completes on the main thread.
    private void awaitResult(int count) throws InterruptedException {
        for (int i = 0; i < 500 && completed.get() < count && failure.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(failure.get());
        assertEquals(count, completed.get());
    }
}
