// Stand-in: the endpoint server (TSM) that sets endpoints up and issues mobile keys; it can't be had here.
package com.assaabloy.mobilekeys.stub;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.auth.MasterAuthenticationKeyset;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.AlgorithmInfo;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.securechannel.CryptogramUtils;
import com.assaabloy.seos.access.internal.securechannel.ResponseChecker;
import com.assaabloy.seos.access.internal.securechannel.TlvDataObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the endpoint server (the TSM that sets endpoints up and issues mobile keys to them), which can't be
 * had. Plain HTTP on loopback, port 0; point the SDK at {@link #url()} with the system property
 * "mobilekeys.endpoint.url". It does the server's part with only what the SDK's own requests use:
 * <ul>
 * <li>PUT /invitations {"invitationCode": ...}: a well-formed code of this server's environment (its first digit) is
 * redeemed once: the endpoint gets a Seos id made from the code and a device token, and the answer holds a
 * PERSONALIZE command and the session that carries it.</li>
 * <li>GET /sessions/{id}/{aid}: the session's command APDUs of this round, one hex line each; PUT to the same path:
 * their responses. A session writes to the card as its administrator, in two rounds: first SELECT of the Seos
 * application and GENERAL AUTHENTICATE asking for a challenge for the card's admin key (global key 0); then the
 * mutual authentication (the admin keys derived from the issuer's master key and the card's OID, as a TSM does) and
 * the PUT DATA. The answer to the first round's responses is the next round (a CDM command of the same session); when
 * the card's cryptogram checks out and all end in 90 00 the session's work counts as done on the server (endpoint
 * personalized, key installed).</li>
 * <li>PUT /updates (the device token): a personalized endpoint with no key yet is issued one: a CDM command whose
 * session CREATEs the key's ADF (its OID and metadata) in the applet.</li>
 * <li>PUT /{seosId} (the device token of that endpoint): the endpoint's properties, kept as sent.</li>
 * </ul>
 * Run it alone with {@code main}: it prints its url and serves until stopped.
 */
public final class EndpointServer implements AutoCloseable {

    private static final String SEOS_AID = "A0000004400001010001";
    private static final Pattern SESSION = Pattern.compile("/sessions/([0-9a-f-]+)(/" + SEOS_AID + ")?");
    /** The master key of the software cards' issuer (SoftwareSecureElement's), which the TSM holds. */
    private static final byte[] ISSUER_MASTER_KEY = fromHex("4D6F62696C654B65797353656F734D4B");
    private static final EncryptionAlgorithm ALGORITHM = EncryptionAlgorithm.AES_128;

    private final HttpServer server;
    private final int environmentCode;
    private final Map<String, Endpoint> endpointsByToken = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> propertiesBySeosId = new ConcurrentHashMap<>();

    /** A server of the environment with the given code (0 = PROD, what an invitation code starting with 0 names). */
    public EndpointServer(int environmentCode) throws IOException {
        this.environmentCode = environmentCode;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        EndpointServer server = new EndpointServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("mobilekeys.endpoint.url=" + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The properties the endpoint with this Seos id last sent, or null. */
    public String properties(String seosId) {
        return propertiesBySeosId.get(seosId);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Matcher session = SESSION.matcher(path);
            if (path.equals("/invitations") && method.equals("PUT")) {
                redeem(exchange, body);
            } else if (session.matches()) {
                session(exchange, sessions.get(session.group(1)), method, session.group(2) != null, token, body);
            } else if (path.equals("/updates") && method.equals("PUT")) {
                update(exchange, endpointsByToken.get(String.valueOf(token)));
            } else if (method.equals("PUT") && path.length() > 1 && path.indexOf('/', 1) < 0) {
                properties(exchange, endpointsByToken.get(String.valueOf(token)), path.substring(1), body);
            } else {
                reply(exchange, 404, "no such resource: " + method + " " + path);
            }
        } catch (RuntimeException e) {
            reply(exchange, 400, String.valueOf(e.getMessage()));
        }
    }

    private void redeem(HttpExchange exchange, String body) throws IOException {
        Matcher field = Pattern.compile("\"invitationCode\"\\s*:\\s*\"([^\"]*)\"").matcher(body);
        String code = field.find() ? field.group(1).replace("-", "").toUpperCase(Locale.ROOT) : "";
        if (!code.matches("[0-9A-Z]{16}") || Character.digit(code.charAt(0), 16) != environmentCode) {
            reply(exchange, 404, "unknown invitation code");
            return;
        }
        String seosId = seosId(code);
        for (Endpoint endpoint : endpointsByToken.values()) {
            if (endpoint.seosId.equals(seosId)) {
                reply(exchange, 409, "invitation code already redeemed");
                return;
            }
        }
        Endpoint endpoint = new Endpoint(seosId, UUID.randomUUID().toString());
        endpointsByToken.put(endpoint.token, endpoint);
        byte[] info = ("?" + seosId).getBytes(StandardCharsets.US_ASCII);
        info[0] = (byte) environmentCode;
        Session personalization = open(endpoint, null, putData(tlv(0xDF30, info)));
        reply(exchange, 201, "{\"deviceId\":\"" + endpoint.token + "\",\"sessionId\":\"" + personalization.url
                + "\",\"commands\":[{\"commandType\":\"PERSONALIZE\"}]}");
    }

    private void update(HttpExchange exchange, Endpoint endpoint) throws IOException {
        if (endpoint == null) {
            reply(exchange, 401, "unknown device");
            return;
        }
        if (!endpoint.personalized || endpoint.keyInstalled) {
            reply(exchange, 200, "{\"commands\":[]}");
            return;
        }
        byte[] oid = digest(endpoint.seosId + "/key", 8);
        oid[0] = 0x2B; // 1.3 ...
        byte[] metadata = concat(entry(0x80, "Mobile key 1"), entry(0x81, "Endpoint stand-in"),
                entry(0x82, "Seos"), entry(0x83, endpoint.seosId + "-1"), new byte[]{(byte) 0x84, 1, 1});
        Session issuance = open(endpoint, "key", create(concat(tlv(0x06, oid), tlv(0xDF20, metadata))));
        reply(exchange, 200, "{\"sessionId\":\"" + issuance.url + "\",\"commands\":[{\"commandType\":\"CDM\"}]}");
    }

    private void properties(HttpExchange exchange, Endpoint endpoint, String seosId, String body) throws IOException {
        if (endpoint == null || !endpoint.seosId.equals(seosId)) {
            reply(exchange, 401, "not this endpoint's token");
            return;
        }
        propertiesBySeosId.put(seosId, body);
        reply(exchange, 204, "");
    }

    private void session(HttpExchange exchange, Session session, String method, boolean application, String token,
                         String body) throws IOException {
        if (session == null) {
            reply(exchange, 404, "no such session");
        } else if (!session.endpoint.token.equals(token)) {
            reply(exchange, 401, "not this device's session");
        } else if (!application) {
            reply(exchange, 200, "{\"commands\":[]}");
        } else if (method.equals("GET")) {
            StringBuilder script = new StringBuilder();
            for (byte[] apdu : session.apdus) {
                script.append(hex(apdu)).append('\n');
            }
            reply(exchange, 200, script.toString());
        } else {
            String[] results = body.trim().isEmpty() ? new String[0] : body.trim().split("\n");
            for (int i = 0; i < session.apdus.size(); i++) {
                String result = i < results.length ? results[i].trim() : "";
                if (!result.endsWith("9000")) {
                    sessions.remove(session.id);
                    reply(exchange, 409, "APDU " + i + " failed: " + (result.isEmpty() ? "no response" : result));
                    return;
                }
            }
            if (session.challengeAsked) {
                nextRound(session, fromHex(results[1].substring(0, results[1].length() - 4)));
                reply(exchange, 200, "{\"sessionId\":\"" + session.url + "\",\"commands\":[{\"commandType\":\"CDM\"}]}");
                return;
            }
            // the card's answer to the mutual authentication: it knows the admin key too
            String answer = results[0];
            CryptogramUtils.verifyCryptogram(fromHex(answer.substring(0, answer.length() - 4)), session.keys,
                    session.rndIcc, session.rndIfd);
            sessions.remove(session.id);
            if (session.purpose == null) {
                session.endpoint.personalized = true;
            } else {
                session.endpoint.keyInstalled = true;
            }
            reply(exchange, 200, "{\"commands\":[]}");
        }
    }

    // The second round: the mutual authentication with the card's challenge (R.IFD = E(K, RND.ICC || RND.IFD || K.IFD)
    // || MAC8 in 7C { 82 }), then the session's writes.
    private void nextRound(Session session, byte[] challengeTemplate) {
        session.rndIcc = ResponseChecker.parseTemplate(challengeTemplate).getValue(ResponseChecker.DERIVED_KEY);
        session.rndIfd = CryptogramUtils.randomBytes8(false);
        byte[] keyIfd = CryptogramUtils.randomBytes16(false);
        byte[] cryptogram = CryptogramUtils.buildCryptogram(session.keys, session.rndIcc, session.rndIfd, keyIfd)
                .getValue(ResponseChecker.tag);
        byte[] entry = new FluentOutputStream().write(ResponseChecker.CHALLENGE.toBytes()).writeLength(cryptogram.length)
                .write(cryptogram).toByteArray();
        byte[] data = new FluentOutputStream().write(0x7C).writeLength(entry.length).write(entry).toByteArray();
        session.apdus.clear();
        session.apdus.add(new ApduCommand(0x80, 0x87, 0x00, session.adminKeyset.keyReference(), data, 256).toBytes());
        session.apdus.addAll(session.writes);
        session.challengeAsked = false;
    }

    private Session open(Endpoint endpoint, String purpose, byte[] apdu) {
        Session session = new Session(UUID.randomUUID().toString(), endpoint, purpose);
        session.url = url() + "/sessions/" + session.id;
        // the card's admin keys: derived from the master key and the card's identity (the software card's OID)
        Oid card = new Oid(fromHex(SEOS_AID));
        session.adminKeyset = MasterAuthenticationKeyset.globalMaster(KeyNumber.KEY_0,
                new SymmetricKeyBc(ALGORITHM, ISSUER_MASTER_KEY), card, null);
        session.keys = session.adminKeyset.authenticationKeys(new SelectionResult(
                new AlgorithmInfo(ALGORITHM, HashAlgorithm.SHA_256), card, null));
        session.apdus.add(fromHex("00A404000A" + SEOS_AID + "00")); // SELECT the Seos application
        session.apdus.add(SeosApduFactory.getChallengeCommand(session.adminKeyset.keyReference(),
                new TlvDataObject(ResponseChecker.DERIVED_KEY).encode()).toBytes());
        session.challengeAsked = true;
        session.writes.add(apdu);
        sessions.put(session.id, session);
        return session;
    }

    // PUT DATA (ISO 7816-4, INS DB, P1 P2 3F FF: the current application) of the given data objects.
    private static byte[] putData(byte[] data) {
        return concat(new byte[]{0x00, (byte) 0xDB, 0x3F, (byte) 0xFF, (byte) data.length}, data);
    }

    // CREATE (INS 41, P1 P2 0C 03) of an application (ADF): its OID and the data objects it starts with.
    private static byte[] create(byte[] data) {
        return concat(new byte[]{(byte) 0x80, 0x41, 0x0C, 0x03, (byte) data.length}, data);
    }

    private static byte[] tlv(int tag, byte[] value) {
        byte[] tagBytes = tag > 0xFF ? new byte[]{(byte) (tag >> 8), (byte) tag} : new byte[]{(byte) tag};
        return concat(tagBytes, new byte[]{(byte) value.length}, value);
    }

    private static byte[] entry(int tag, String text) {
        return tlv(tag, text.getBytes(StandardCharsets.UTF_8));
    }

    // The endpoint's Seos id: 16 hex digits made from the invitation code it was set up with.
    private static String seosId(String code) {
        return hex(digest(code, 8));
    }

    private static byte[] digest(String text, int length) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return java.util.Arrays.copyOf(hash, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b & 0xFF));
        }
        return text.toString();
    }

    private static byte[] fromHex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static final class Endpoint {
        final String seosId;
        final String token;
        volatile boolean personalized;
        volatile boolean keyInstalled;

        Endpoint(String seosId, String token) {
            this.seosId = seosId;
            this.token = token;
        }
    }

    private static final class Session {
        final String id;
        final Endpoint endpoint;
        final String purpose;
        final List<byte[]> apdus = new ArrayList<>();
        final List<byte[]> writes = new ArrayList<>();
        String url;
        MasterAuthenticationKeyset adminKeyset;
        SymmetricKeyPair keys;
        boolean challengeAsked;
        byte[] rndIcc;
        byte[] rndIfd;

        Session(String id, Endpoint endpoint, String purpose) {
            this.id = id;
            this.endpoint = endpoint;
            this.purpose = purpose;
        }
    }
}
