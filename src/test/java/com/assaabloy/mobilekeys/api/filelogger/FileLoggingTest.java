package com.assaabloy.mobilekeys.api.filelogger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.analytics.internal.auth.SettingAuthorizer;
import com.assaabloy.mobilekeys.stub.AnalyticsServer;
import com.fennevio.pacs.se.mobkeyswrap.MobileKeysApiFacade;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapCallback;
import com.fennevio.pacs.se.mobkeyswrap.MobkeysWrapException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The SDK's file logging, as the app reaches it through MobileKeysApi: while it is started, the SDK's loggers write
 * what a job does to its file, and stopping it reports that file; stopping it when it was not started fails.
 */
@RunWith(RobolectricTestRunner.class)
public class FileLoggingTest {

    @Test
    public void reportHoldsTheLinesOfAJobRunWhileStarted() throws Exception {
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        MobileKeysLogging logging = MobileKeysApi.getInstance().getMobileKeysLogging();
        Log4keysReport report;
        try (AnalyticsServer server = new AnalyticsServer()) {
            System.setProperty(SettingAuthorizer.ANALYTICS_URL, server.url());
            logging.startLogging();
            // the setup job's event is posted to the analytics endpoint, and the SDK logs the request it sends
            facade.personalize("", new MobkeysWrapCallback() {
                @Override
                public void handleMobileKeysTransactionCompleted() {
                }

                @Override
                public void handleMobileKeysTransactionFailed(MobkeysWrapException e) {
                }
            });
            assertNotNull(server.next(90));
            report = logging.stopLogging();
        } finally {
            System.clearProperty(SettingAuthorizer.ANALYTICS_URL);
        }

        assertEquals(1, report.uris.size());
        String text = new String(Files.readAllBytes(new File(Uri.parse(report.uris.get(0)).getPath()).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(text, text.contains(" DEBUG com.assaabloy.mobilekeys.api.analytics.probe.HttpAnalyticsClient"
                + " - Sending POST request to https://127.0.0.1:"));
    }

    @Test
    public void stopWithoutStartFails() {
        MobileKeysApiFacade.getInstance(RuntimeEnvironment.getApplication());
        MobileKeysLogging logging = MobileKeysApi.getInstance().getMobileKeysLogging();
        IllegalStateException failure = assertThrows(IllegalStateException.class, logging::stopLogging);
        assertEquals("File logging is not started", failure.getMessage());
    }
}
