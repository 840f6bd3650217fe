package com.assaabloy.mobilekeys.api.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.RuntimeEnvironment;

/**
 * The start of a fresh-install case. The facade, the SDK and its software card live on from test class to test class
 * (an earlier class may have personalized the card): this wipes them the SDK's own way. Stored data that fails to
 * migrate makes the startup end in StorageFailureHandler, which uninstalls the applet's data (the card goes back to a
 * fresh card's); the stored data is cleared after.
 */
public final class FreshInstall {

    private FreshInstall() {
    }

    public static MobileKeysApiFacade facade() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        // the SDK keeps the context it was started with (maybe an earlier test's application): its storage is there
        Field sdkContext = MobileKeysImpl.class.getDeclaredField("context");
        sdkContext.setAccessible(true);
        SharedPreferences stored = ((Context) sdkContext.get(MobileKeysApi.getInstance().getMobileKeys()))
                .getSharedPreferences("mk_data", 0);
        // a stored db version and salt (three zero bytes each) that fail to migrate
        stored.edit().putString("db_version", "AAAA").putString("db_version_salt", "AAAA").commit();
        AtomicReference<Object> outcome = new AtomicReference<>();
        try {
            MobileKeysApi.getInstance().getMobileKeys().applicationStartup(new MobileKeysCallback() {
                @Override
                public void handleMobileKeysTransactionCompleted() {
                    outcome.set("completed");
                }

                @Override
                public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                    outcome.set(e.getErrorCode());
                }
            });
            for (int i = 0; i < 500 && outcome.get() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            stored.edit().clear().commit();
        }
        assertEquals(MobileKeysApiErrorCode.DATA_STORAGE_DECRYPTION_FAILED, outcome.get());
        return facade;
    }
}
