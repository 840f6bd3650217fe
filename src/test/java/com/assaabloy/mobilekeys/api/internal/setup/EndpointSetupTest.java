package com.assaabloy.mobilekeys.api.internal.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.internal.FreshInstall;
import com.assaabloy.mobilekeys.api.internal.ServiceUrls;
import com.assaabloy.mobilekeys.stub.EndpointServer;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapCallback;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapEndpointInfo;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapErrorCode;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapException;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapMobileKey;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapStatusCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class EndpointSetupTest {

    private EndpointServer server;
    private MobileKeysApiFacade facade;

    @Before
    public void startServer() throws Exception {
        server = new EndpointServer(0);
        System.setProperty(ServiceUrls.ENDPOINT_URL_PROPERTY, server.url());
        facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServiceUrls.ENDPOINT_URL_PROPERTY);
        server.close();
    }

    @Test
    public void anEmptyOrMalformedInvitationCodeFailsWithItsErrorCode() throws Exception {
        assertEquals("INVALID_INVITATION_CODE", run(callback -> facade.personalize("", callback)));
        assertEquals("INVALID_INVITATION_CODE", run(callback -> facade.personalize("0ABC-DEFG", callback)));
        assertEquals("INVALID_INVITATION_CODE", run(callback -> facade.personalize("0ABC-DEFG-HJKL-MN*Q", callback)));
        // the server's status codes give the error code of their meaning
        assertEquals(MobkeysWrapErrorCode.INVALID_INVITATION_CODE,
                MobkeysWrapErrorCode.fromServerStatus(MobkeysWrapStatusCode.INVITATION_CODE_INVALID));
        assertEquals(MobkeysWrapErrorCode.DEVICE_NOT_ELIGIBLE,
                MobkeysWrapErrorCode.fromServerStatus(MobkeysWrapStatusCode.NOT_ELIGIBLE));
    }

    @Test
    public void anUnknownEnvironmentsCodeFailsWithItsErrorCodeAndAGoodOneThenCompletes() throws Exception {
        // 7 names no known environment
        assertEquals("INVALID_INVITATION_CODE", run(callback -> facade.personalize("7QRS-TUVW-XYZ2-3456", callback)));
        assertEquals("completed", run(callback -> facade.personalize("0JKL-MNPQ-RSTU-VWXY", callback)));
        assertTrue(facade.isPersonalized());
    }

    @Test
    public void personalizeSetsTheEndpointUpWithTheServer() throws Exception {
        assertEquals("completed", run(callback -> facade.personalize("0ABC-DEFG-HJKL-MNPQ", callback)));
        assertTrue(facade.isPersonalized());
        // the server redeems an invitation code once
        assertEquals("INVALID_INVITATION_CODE", run(callback -> facade.personalize("0ABC-DEFG-HJKL-MNPQ", callback)));
    }

    @Test
    public void endpointUpdateInstallsTheKeyTheServerIssues() throws Exception {
        FreshInstall.facade(); // a card that holds no key yet, whatever ran before
        assertEquals("completed", run(callback -> facade.personalize("0QRS-TUVW-XYZ2-3456", callback)));
        assertEquals("completed", run(facade::endpointUpdate));
        List<MobkeysWrapMobileKey> keys = facade.getMobileKeys();
        assertEquals(1, keys.size());
        assertEquals("Mobile key 1", keys.get(0).getLabel());
        MobkeysWrapEndpointInfo info = facade.getEndpointInfo();
        assertNotNull(info.getLastServerSyncDate());
        // the SDK's version from the build
        String version = info.getMobileKeysAPIVersion();
        assertNotNull(version);
        assertTrue(version, version.matches("[0-9][0-9A-Za-z.-]*"));
        // the endpoint's properties reached the server, which takes them only with that endpoint's device token
        String properties = server.properties(info.getEndpointId());
        assertNotNull(properties);
        assertTrue(properties, properties.contains("\"MOBILE_SDK_VERSION\":\"" + version + "\""));
    }

    @Test
    public void endpointUpdateFailsWithTheServersAnswerWhenTheServerRefusesTheProperties() throws Exception {
        assertEquals("completed", run(callback -> facade.personalize("0MNP-QRST-UVWX-YZ23", callback)));
        // the endpoint server setting now names another server, which never set this endpoint up: the update still
        // asks the server that issued the device token, but the properties go to the configured one, which refuses them
        try (EndpointServer other = new EndpointServer(0)) {
            System.setProperty(ServiceUrls.ENDPOINT_URL_PROPERTY, other.url());
            CompletableFuture<Object> outcome = new CompletableFuture<>();
            MobileKeysApi.getInstance().getMobileKeys().endpointUpdate(new MobileKeysCallback() {
                @Override
                public void handleMobileKeysTransactionCompleted() {
                    outcome.complete("completed");
                }

                @Override
                public void handleMobileKeysTransactionFailed(MobileKeysException e) {
                    outcome.complete(e);
                }
            });
            Object result = await(outcome, "no answer");
            assertTrue(String.valueOf(result), result instanceof MobileKeysException);
            MobileKeysException failure = (MobileKeysException) result;
            assertEquals(MobileKeysApiErrorCode.INTERNAL_ERROR, failure.getErrorCode());
            assertEquals("INTERNAL_ERROR: Updating the endpoint's properties failed with HTTP 401, body: "
                    + "not this endpoint's token", failure.getMessage());
        }
    }

    /** Runs a job and gives what it ended with: "completed" or the failure's error code. */
    private static String run(Consumer<MobkeysWrapCallback> job) throws Exception {
        CompletableFuture<String> outcome = new CompletableFuture<>();
        job.accept(new MobkeysWrapCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                outcome.complete("completed");
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobkeysWrapException e) {
                outcome.complete(String.valueOf(e.getErrorCode()));
            }
        });
        return await(outcome, "no answer");
    }

    /** Waits up to 30 s for the outcome, running the main looper; {@code none} if none came. */
    private static <T> T await(CompletableFuture<T> outcome, T none) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; !outcome.isDone() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return outcome.getNow(none);
    }
}
