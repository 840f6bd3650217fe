package com.fennevio.pacs.se.mobkeyswrap;

import com.assaabloy.mobilekeys.api.DeviceEligibility;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.analytics.internal.auth.SettingAuthorizer;
import com.assaabloy.mobilekeys.api.filelogger.Log4keysReport;
import com.assaabloy.mobilekeys.api.filelogger.MobileKeysLogging;
import com.assaabloy.mobilekeys.api.network.NetworkReaderController;
import com.assaabloy.mobilekeys.api.internal.ServiceUrls;
import com.assaabloy.mobilekeys.api.internal.storage.DeviceCredential;
import com.assaabloy.mobilekeys.api.internal.storage.DeviceEligibilityImpl;
import com.assaabloy.mobilekeys.stub.AnalyticsServer;
import com.assaabloy.mobilekeys.stub.EligibilityServer;
import com.assaabloy.mobilekeys.stub.EndpointServer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The example: does the host app's part (a Context under Robolectric) and calls each facade job,
 * printing what it returned or the error it raised.
 * Run it with: mvn -q test -Dtest=FacadeExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class FacadeExample {

    static final byte[] SELECT_SEOS = hex("00A404000AA000000440000101000100");
    static final byte[] UNSUPPORTED = hex("00FF000000");

    @Test
    public void runEachJob() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MobileKeysApiFacade facade = MobileKeysApiFacade.getInstance(app);
        print("getInstance: SDK initialized", MobileKeysApi.getInstance().isInitialized());
        MobileKeysLogging logging = MobileKeysApi.getInstance().getMobileKeysLogging();
        print("stopLogging without start", call(logging::stopLogging));
        AnalyticsServer analytics = new AnalyticsServer();
        System.setProperty(SettingAuthorizer.ANALYTICS_URL, analytics.url());
        logging.startLogging();
        print("applicationStartup", await(facade::applicationStartup));
        print("applicationStartup again", await(facade::applicationStartup));
        print("isPersonalized", call(facade::isPersonalized));
        print("getEndpointInfo before setup", call(() -> describe(facade.getEndpointInfo())));
        print("getMobileKeys before setup", call(() -> describe(facade.getMobileKeys())));
        print("personalize with an empty code", await(callback -> facade.personalize("", callback)));
        EndpointServer endpoint = new EndpointServer(0);
        System.setProperty(ServiceUrls.ENDPOINT_URL_PROPERTY, endpoint.url());
        print("personalize", await(callback -> facade.personalize("0ABC-DEFG-HJKL-MNPQ", callback)));
        print("isPersonalized", call(facade::isPersonalized));
        print("endpointUpdate", await(facade::endpointUpdate));
        print("getEndpointInfo", call(() -> describe(facade.getEndpointInfo())));
        print("getMobileKeys", call(() -> describe(facade.getMobileKeys())));
        endpoint.close();
        print("processApdu SELECT Seos", call(() -> toHex(facade.processApdu(SELECT_SEOS))));
        print("processApdu unsupported", call(() -> toHex(facade.processApdu(UNSUPPORTED))));
        facade.closeReaderSession();
        print("closeReaderSession", "done");

        AnalyticsServer.Request posted = analytics.next(30);
        print("analytics endpoint got", posted == null ? "nothing" : posted.method + " " + posted.body);
        analytics.close();
        Log4keysReport report = logging.stopLogging();
        for (String uri : report.uris) {
            List<String> lines = Files.readAllLines(new File(Uri.parse(uri).getPath()).toPath());
            print("log file " + uri, lines.size() + " lines, e.g. " + (lines.isEmpty() ? "" : lines.get(lines.size() - 1)));
        }
        networkReader(app);
        eligibility(app);
    }

    // A reader on a loopback TCP socket sends a SELECT of the Seos AID and an unsupported instruction.
    static void networkReader(Application app) throws Exception {
        NetworkReaderController controller =
                MobileKeysApi.getInstance().getReaderConnectionController().getNetworkReaderController(app);
        ExecutorService peer = Executors.newSingleThreadExecutor();
        try (ServerSocket reader = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Future<String> answers = peer.submit(() -> {
                try (Socket socket = reader.accept()) {
                    return exchange(socket, SELECT_SEOS) + " / " + exchange(socket, UNSUPPORTED);
                }
            });
            boolean session = controller.openNetworkReaderSynchronous(Uri.parse("tcp://127.0.0.1:" + reader.getLocalPort()));
            print("network reader got", answers.get(10, TimeUnit.SECONDS) + " (session ended normally: " + session + ")");
        } finally {
            peer.shutdownNow();
        }
    }

    // The eligibility service, started with three passed tap runs of this device's model (a device with BLE); and
    // the root check.
    static void eligibility(Application app) throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        String run = Build.MANUFACTURER + ";" + Build.MODEL + ";PROXIMITY;pass;-60";
        try (EligibilityServer service = new EligibilityServer(Arrays.asList(run, run, run))) {
            System.setProperty(ServiceUrls.THUNDERHOOF_URL_PROPERTY, service.url());
            DeviceEligibility verified = DeviceEligibilityImpl.createVerified(app);
            print("createVerified", "openings=" + verified.verifiedBleOpeningTypes() + " rssi="
                    + verified.recommendedRssiSensitivity());
        } finally {
            System.clearProperty(ServiceUrls.THUNDERHOOF_URL_PROPERTY);
        }
        print("isRootDetected", new DeviceCredential(app).isRootDetected());
    }

    static String exchange(Socket socket, byte[] command) throws Exception {
        socket.getOutputStream().write(command);
        byte[] buffer = new byte[1024];
        int count = socket.getInputStream().read(buffer);
        return toHex(Arrays.copyOf(buffer, count));
    }

    interface Job<T> {
        T run() throws Exception;
    }

    interface AsyncJob {
        void start(MobkeysWrapCallback callback);
    }

    static Object call(Job<?> job) {
        try {
            return job.run();
        } catch (MobkeysWrapException e) {
            return "failed: " + e.getErrorCode();
        } catch (Exception e) {
            return "failed: " + e;
        }
    }

    static String await(AsyncJob job) throws InterruptedException {
        final String[] outcome = {"no answer"};
        final CountDownLatch done = new CountDownLatch(1);
        job.start(new MobkeysWrapCallback() {
            @Override
            public void handleMobileKeysTransactionCompleted() {
                outcome[0] = "completed";
                done.countDown();
            }

            @Override
            public void handleMobileKeysTransactionFailed(MobkeysWrapException e) {
                outcome[0] = "failed: " + e.getErrorCode();
                done.countDown();
            }
        });
        // the SDK answers on the main looper: run it while waiting
        for (long end = System.currentTimeMillis() + 30_000; done.getCount() > 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            done.await(10, TimeUnit.MILLISECONDS);
        }
        return outcome[0];
    }

    static String describe(MobkeysWrapEndpointInfo info) {
        return "seosId=" + info.getEndpointId() + " personalized=" + info.isPersonalized()
                + " apiVersion=" + info.getMobileKeysAPIVersion() + " appVersion=" + info.getEndpointAppVersion()
                + " lastSync=" + info.getLastServerSyncDate();
    }

    static String describe(List<MobkeysWrapMobileKey> keys) {
        StringBuilder text = new StringBuilder("[");
        for (MobkeysWrapMobileKey key : keys) {
            text.append(" oid=").append(key.getOID()).append(" label=").append(key.getLabel()).append(" issuer=")
                    .append(key.getIssuer()).append(" activated=").append(key.isActivated());
        }
        return text.append(" ]").toString();
    }

    static void print(String job, Object result) {
        System.out.println("[example] " + job + " -> " + result);
    }

    static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
