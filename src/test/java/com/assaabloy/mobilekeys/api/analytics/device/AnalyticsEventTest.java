package com.assaabloy.mobilekeys.api.analytics.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.analytics.ConfigHolder;
import com.assaabloy.mobilekeys.api.analytics.internal.auth.SettingAuthorizer;
import com.assaabloy.mobilekeys.stub.AnalyticsServer;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapCallback;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapException;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * Analytics as the SDK joins it: an event that a job records reaches the analytics endpoint (its stand-in) in a POST
 * that carries the event with its properties (the device's, the super-properties, a timed event's duration).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsEventTest {

    private AnalyticsServer server;

    @Before
    public void pointAtStandIn() throws Exception {
        server = new AnalyticsServer();
        System.setProperty(SettingAuthorizer.ANALYTICS_URL, server.url());
    }

    @After
    public void stopStandIn() throws Exception {
        System.clearProperty(SettingAuthorizer.ANALYTICS_URL);
        server.close();
    }

    // The first event with this name that the stand-in gets (a batch posted before this test may come first).
    private JSONObject awaitEvent(String name) throws Exception {
        for (AnalyticsServer.Request request = server.next(90); request != null; request = server.next(90)) {
            assertEquals("POST", request.method);
            assertEquals("application/json; charset=utf-8", request.headers.get("content-type"));
            JSONArray batch = new JSONArray(request.body);
            for (int i = 0; i < batch.length(); i++) {
                if (name.equals(batch.getJSONObject(i).getString("name"))) {
                    assertTrue(request.headers.get("authorization"), request.headers.get("authorization").startsWith("Bearer "));
                    return batch.getJSONObject(i);
                }
            }
        }
        throw new AssertionError("no " + name + " event reached the stand-in");
    }

    @Test
    public void setupJobsEventReachesTheEndpointWithItsProperties() throws Exception {
        MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication()).personalize("", new MobkeysWrapCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobkeysWrapException e) {
            }
        });

        JSONObject event = awaitEvent("StepEvent");
        assertEquals("READERMANAGER", event.getString("application"));
        assertNotNull(event.getString("time"));
        JSONObject properties = event.getJSONObject("data");
        assertEquals(0, properties.getInt("step"));
        assertEquals("Android", properties.getString("$os"));
        assertEquals("none", properties.getString("$bluetooth_version"));
        assertTrue(properties.has("$distinct_id"));
    }

    @Test
    public void superPropertiesAndDurationGoWithTheEvent() throws Exception {
        EventTracker tracker = new EventTracker(RuntimeEnvironment.getApplication(),
                new ConfigHolder("ACCOUNT", "2.0", new SettingAuthorizer("ACCOUNT")));
        tracker.addProperties(Collections.singletonMap("region", "US"));
        tracker.markStart("Opening");
        Thread.sleep(20);
        tracker.trackEvent("Opening", Collections.singletonMap("reader", "door"));

        JSONObject event = awaitEvent("Opening");
        assertEquals("2.0", event.getString("appver"));
        JSONObject properties = event.getJSONObject("data");
        assertEquals("US", properties.getString("region"));
        assertEquals("door", properties.getString("reader"));
        assertTrue(properties.getDouble("$duration") > 0);
    }
}
