package com.assaabloy.mobilekeys.api.analytics.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.analytics.AuthorizationResponse;
import com.assaabloy.mobilekeys.api.analytics.AuthorizationSource;
import com.assaabloy.mobilekeys.api.analytics.ConfigHolder;
import com.assaabloy.mobilekeys.api.analytics.config.AnalyticsConfig;
import com.assaabloy.mobilekeys.api.analytics.store.ReflectiveServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * An upload (flush, then the caller's callback) runs as DecryptTask on the worker and waits for the authorization
 * through ReflectiveContinuation: the callback comes only after a suspended authorization is answered.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadAuthorizationTest {

    private static final AuthorizationResponse NO_ENDPOINT =
            new AuthorizationResponse("token", 3600L, "Bearer", null, 0L, 0L, null);

    private static SessionHandler handler(AuthorizationSource authorizer) {
        ConfigHolder config = new ConfigHolder("client", "1.0", authorizer);
        return new SessionHandler(config, AnalyticsConfig.getInstance(RuntimeEnvironment.getApplication()),
                new ReflectiveServiceFactory(RuntimeEnvironment.getApplication(), config).createEventStore(),
                () -> true, authorizer);
    }

    @Test
    public void callbackWaitsForSuspendedAuthorization() throws Exception {
        AtomicReference<Continuation<? super AuthorizationResponse>> pending = new AtomicReference<>();
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(1);
        SessionHandler handler = handler(continuation -> {
            pending.set(continuation);
            asked.countDown();
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        });

        handler.runWithCallback(() -> {
            done.countDown();
            return Unit.INSTANCE;
        });

        assertTrue(asked.await(5, TimeUnit.SECONDS));
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
        pending.get().resumeWith(NO_ENDPOINT);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
