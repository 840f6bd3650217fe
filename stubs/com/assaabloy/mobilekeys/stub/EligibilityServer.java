// Stand-in: the device eligibility service ("thunderhoof") that DeviceEligibilityImpl.createVerified asks; it can't be had here.
package com.assaabloy.mobilekeys.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the device eligibility service, which tells the SDK which openings were verified on a device model
 * and which RSSI sensitivity suits it (the real one can't be had). Plain HTTP on loopback, port 0; point the SDK at
 * {@link #url()} with the system property "mobilekeys.thunderhoof.url".
 * <p>
 * It is started with the test runs made on devices, one a line: {@code manufacturer;model;feature;pass|fail;rssi}
 * (the feature an opening type's name or NFC, rssi the dBm the device read from the reference reader at one metre).
 * GET {@code /devices/{manufacturer}/{model}/{os release}/features/} (the path the SDK builds) answers, from the
 * runs of that manufacturer and model (case ignored), the JSON that ThunderhoofStatistics reads: each feature tried,
 * true when it had at least {@value #MIN_RUNS} runs and at least {@value #PASS_PERCENT}% of them passed; and
 * "rssiCompensation": HIGH when the device's mean RSSI is more than {@value #RSSI_MARGIN} dB below the reference
 * {@value #REFERENCE_RSSI} dBm, LOW when more than that above it, else NORMAL. A device with no runs is refused (404).
 * Run it alone with {@code main} and a file of runs: it prints the setting and serves until stopped.
 */
public final class EligibilityServer implements AutoCloseable {

    static final int MIN_RUNS = 3;
    static final int PASS_PERCENT = 90;
    static final int REFERENCE_RSSI = -60;
    static final int RSSI_MARGIN = 6;

    private static final String PREFIX = "/devices/";

    private static final class Run {
        final String manufacturer;
        final String model;
        final String feature;
        final boolean passed;
        final int rssi;

        Run(String line) {
            String[] fields = line.split(";");
            if (fields.length != 5) {
                throw new IllegalArgumentException("not a test run: " + line);
            }
            manufacturer = fields[0].trim();
            model = fields[1].trim();
            feature = fields[2].trim();
            passed = fields[3].trim().equalsIgnoreCase("pass");
            rssi = Integer.parseInt(fields[4].trim());
        }
    }

    private final List<Run> runs = new ArrayList<>();
    private final HttpServer server;

    public EligibilityServer(List<String> testRuns) throws IOException {
        for (String line : testRuns) {
            if (!line.isBlank()) {
                runs.add(new Run(line));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        EligibilityServer server = new EligibilityServer(Files.readAllLines(Paths.get(args[0])));
        System.out.println("mobilekeys.thunderhoof.url=" + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] segments = path.startsWith(PREFIX) ? path.substring(PREFIX.length()).split("/") : new String[0];
        if (!exchange.getRequestMethod().equals("GET")) {
            answer(exchange, 405, "only GET");
        } else if (segments.length != 4 || !segments[3].equals("features")) {
            answer(exchange, 400, "not a device path: " + path);
        } else {
            String json = statistics(segments[0], segments[1]);
            if (json == null) {
                answer(exchange, 404, "no test runs for " + segments[0] + " " + segments[1]);
            } else {
                answer(exchange, 200, json);
            }
        }
    }

    /** The statistics of the device model's runs, or null when it has none. */
    private String statistics(String manufacturer, String model) {
        Map<String, int[]> features = new LinkedHashMap<>();
        long rssiSum = 0;
        int count = 0;
        for (Run run : runs) {
            if (run.manufacturer.equalsIgnoreCase(manufacturer) && run.model.equalsIgnoreCase(model)) {
                int[] tally = features.computeIfAbsent(run.feature, feature -> new int[2]);
                tally[0]++;
                tally[1] += run.passed ? 1 : 0;
                rssiSum += run.rssi;
                count++;
            }
        }
        if (count == 0) {
            return null;
        }
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, int[]> feature : features.entrySet()) {
            int tried = feature.getValue()[0];
            int passed = feature.getValue()[1];
            boolean verified = tried >= MIN_RUNS && passed * 100 >= PASS_PERCENT * tried;
            json.append('"').append(feature.getKey()).append("\":").append(verified).append(',');
        }
        double meanRssi = (double) rssiSum / count;
        String sensitivity = meanRssi < REFERENCE_RSSI - RSSI_MARGIN ? "HIGH"
                : meanRssi > REFERENCE_RSSI + RSSI_MARGIN ? "LOW" : "NORMAL";
        return json.append("\"rssiCompensation\":\"").append(sensitivity).append("\"}").toString();
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
